/*
 * Runs a command-line batch job over user objects. It reads credentials and options, connects
 * through an ObjectBroker, searches users by name, narrows the hits with optional regex filters,
 * and then for each remaining user applies the requested displays and updates before passing the
 * object to a CommitRequest. All options are read from static ProcessSpecificCLI fields, which
 * processSpecificParameters fills before the search starts. A per-user Skip flag, set only by the
 * two restore steps, stops the later title and archive-key updates for that user. The final exit
 * code differs from RETURNCODE_OK only when a client move reports failure; earlier exits cover
 * missing credentials, rejected parameters and an invalid filter regex.
 */
package com.norvoria.specifics;

import com.norvoria.AECredentials;
import com.norvoria.cli.ProcessStandardCLI;
import com.norvoria.cli.StandardInitiator;
import com.norvoria.displays.AttributeDisplay;
import com.norvoria.generic.Arch1Update;
import com.norvoria.generic.Arch2Update;
import com.norvoria.generic.CommitRequest;
import com.norvoria.generic.PermissionsUpdate;
import com.norvoria.generic.PrivilegesUpdate;
import com.norvoria.generic.RestoreRequest;
import com.norvoria.generic.TitleUpdate;
import com.norvoria.objects.ObjectBroker;
import com.norvoria.std.HelpLabels;
import com.norvoria.std.StandardVersion;
import com.norvoria.std.StdCodes;
import com.norvoria.std.utils.ObjectUtils;
import com.norvoria.std.utils.consistencyUtils;
import com.uc4.api.SearchResultItem;
import com.uc4.api.UC4ObjectName;
import com.uc4.api.objects.UC4Object;
import com.uc4.api.objects.User;
import com.uc4.api.objects.UserPrivileges;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.cli.ParseException;
import org.xml.sax.SAXException;

public class GoRunCommand {

    /**
     * Checked exceptions from setup or parsing propagate out of main instead of being mapped to a
     * return code.
     */
    public static void main(String[] args) throws InstantiationException, IllegalAccessException, IOException,
            ParseException, XPathExpressionException, ParserConfigurationException, SAXException {

        // Process Credentials
        ProcessStandardCLI.processStdCredentials(args);
        // Created before the connection, but its object-specific options are parsed further down,
        // after the initiator has connected.
        final ProcessSpecificCLI pr = new ProcessSpecificCLI(args);

        // Initiate Version & Connection to Broker
        final StandardInitiator ini = new StandardInitiator(args, new StandardVersion().getMinAEVersion(), false);
        // The broker is the single entry point for the searching, opening, reclaiming, user moves
        // and LDAP sync done below.
        final ObjectBroker Objbroker = ini.getBroker();
        final AECredentials creds = ini.getCreds();

        // Missing credentials end the run before any search or object access.
        if (creds == null) {
            System.exit(ProcessSpecificCLI.RETURNCODECREDERROR);
        }

        // Process Object Specific Parameters
        final boolean SpecParamOk = pr.processSpecificParameters(args);
        // processSpecificParameters fills the static ProcessSpecificCLI fields read below, and a
        // false result stops the run with the parameter error code.
        if (!SpecParamOk) System.exit(ProcessSpecificCLI.RETURNCODEPARAMERROR);

        // Display Message If Simulation
        if (ProcessSpecificCLI.SIMULATE) {
            System.out.println(HelpLabels.DISPLAY_SIMULATION);
        }

        // Search for User Objects
        final List<SearchResultItem> GlobalList = Objbroker.searches.searchUsers(ProcessSpecificCLI.NAME);

        // Starts empty and gets items only when filters are active; otherwise it is replaced by
        // GlobalList itself, the same list object.
        List<SearchResultItem> FilteredList = new ArrayList<SearchResultItem>();

        // Only the filter loop is inside this try, because String.matches compiles each filter and
        // throws PatternSyntaxException for a bad expression.
        try { // To Prevent Regex Failures

            int OldProgress = 0;
            System.out.println("Filtering Progress:");
            // Filter and Selected Objects
            if (ProcessSpecificCLI.IS_FILTERS) {
                for (int i = 0; i < GlobalList.size(); i++) {

                    // Integer percentage of items already checked: 3 of 200 gives 300/200 = 1. A
                    // value prints only when it differs from the last one, so 0 never prints, and
                    // 100 is never reached because i stays below the size.
                    final int progress = (i * 100) / GlobalList.size();
                    if (OldProgress != progress) {
                        System.out.write((progress + "%  ").getBytes());
                    }
                    OldProgress = progress;

                    // Selection starts true, and only a filter that fails to match clears it;
                    // items that are not USER, or that cannot be opened, keep the default.
                    boolean ObjSelected = true;

                    if (GlobalList.get(i).getObjectType().equals("USER")) {
                        // Opened with true, the same flag the update loop uses for read-only
                        // access, since filtering only reads the name and header.
                        final User obj = (User) Objbroker.common.openObject(GlobalList.get(i).getName(), true);

                        if (obj != null) {

                            // An empty filter string disables that filter. matches needs the whole
                            // value to match, so ABC selects only a value equal to ABC, while
                            // .*ABC.* selects any value containing it. Each check runs only while
                            // the object is still selected.
                            if (ObjSelected && !ProcessSpecificCLI.F_NAME.equals("")) {
                                if (!obj.getName().matches(ProcessSpecificCLI.F_NAME)) ObjSelected = false;
                            }

                            if (ObjSelected && !ProcessSpecificCLI.F_ARCHIVE1.equals("")) {
                                if (!obj.header().getArchiveKey1().matches(ProcessSpecificCLI.F_ARCHIVE1))
                                    ObjSelected = false;
                            }

                            if (ObjSelected && !ProcessSpecificCLI.F_ARCHIVE2.equals("")) {
                                if (!obj.header().getArchiveKey2().matches(ProcessSpecificCLI.F_ARCHIVE2))
                                    ObjSelected = false;
                            }

                            if (ObjSelected && !ProcessSpecificCLI.F_TITLE.equals("")) {
                                if (!obj.header().getTitle().matches(ProcessSpecificCLI.F_TITLE)) ObjSelected = false;
                            }
                        } else {
                            System.out.println(" -- Error. Object cant be opened: " + GlobalList.get(i).getName());
                        }
                    }

                    if (ObjSelected) {
                        FilteredList.add(GlobalList.get(i));
                    }
                }
            } else {
                FilteredList = GlobalList;
            }
        } catch (PatternSyntaxException e) {
            System.out
                    .println(" -- Internal Error. The Regular Expression Used for one of the Filters is invalid - See Error Below: "
                            + e.getDescription());
            System.out.println("		" + e.toString());
            System.out
                    .println(" %% HINT: '*' and '+' are NOT valid Regular Expressions on their own. '*' marks '0 or more' and '+' marks '1 or more', but you need to specify a preceeding character or string");
            System.out
                    .println(" %% HINT: Ex: invalid expressions: '*ABC*', '*.123', '+DEF'. Valid expressions: '.*ABC.*', '.*.123', '.+DEF' ");
            // Exits with 999 before any object is changed, since updates start only after
            // filtering.
            System.exit(999);
        }
        // An empty result only prints a notice. The loop below does nothing, and main
        // exits with RETURNCODE_OK instead of an error code.
        if (FilteredList.size() == 0) {
            System.out.println(" %% => No User Was Found for name: " + ProcessSpecificCLI.NAME
                    + " with given filtering criteria");
        }

        // Stays RETURNCODE_OK unless a client move fails; once set to the error code, later users
        // do not reset it.
        int ReturnCode = StdCodes.RETURNCODE_OK;
        for (int i = 0; i < FilteredList.size(); i++) {

            final UC4Object obj;
            // The name comes from the search item, not from an opened object.
            final String ObjectName = FilteredList.get(i).getName();

            // In commit mode the object is reclaimed first and then opened with false for edit
            // access; otherwise it is only read.
            if (ProcessSpecificCLI.COMMIT) { // reclaim in commit mode
                Objbroker.common.reclaimObject(FilteredList.get(i).getName());
                // On REclaim => EDIT open object in edit mode
                obj = Objbroker.common.openObject(ObjectName, false);
            }
            else { // Otherwise => open & keep in read
                obj = Objbroker.common.openObject(ObjectName, true);
            }

            // An object that cannot be opened is passed over with no message and no change to
            // ReturnCode.
            if (obj != null) { // If not null => consider open ok

                // Becomes true only after a restore step, which makes the later guards skip the
                // title and archive updates and is passed to CommitRequest. Each helper call
                // guarded by !Skip receives false.
                boolean Skip = false;

                if (obj.getType().equals("USER")) {
                    final User usr = (User) obj;

                    System.out.println("	 %% processing Matching User Object: " + usr.getName());

                    // Display Attributes
                    if (!Skip && ProcessSpecificCLI.D_ATTRIBUTES) {
                        final AttributeDisplay disp = new AttributeDisplay(usr);
                        disp.display();
                    }

                    // Display Header
                    if (!Skip && ProcessSpecificCLI.D_HEADER) {
                        // The display steps only print and run before any update, so they show the
                        // object as it was opened.
                        ObjectUtils.displayUserHeader(usr);
                    }

                    // Display Authorizations
                    if (!Skip && ProcessSpecificCLI.D_AUTHORIZATIONS) {
                        ObjectUtils.displayUserAuth(usr);
                    }

                    // Display Privileges
                    if (!Skip && ProcessSpecificCLI.D_PRIVILEGES) {
                        ObjectUtils.displayUserPrivileges(usr);
                    }

                    // Display Groups
                    if (!Skip && ProcessSpecificCLI.D_GROUPS) {
                        ObjectUtils.displayUserGroups(usr);
                    }

                    // Move User To Client
                    if (!Skip && ProcessSpecificCLI.U_MOVE_TO_CLIENT != -1) {
                        // The move uses only the text before the first space of the user name, so
                        // ABC DEF becomes ABC; an option value of -1 means no move.
                        final String ShortUserName = usr.getName().split(" ")[0];

                        System.out.println("	 ++ UPDATE: Moving User To Client: [ " + usr.getName() + " | "
                                + ProcessSpecificCLI.U_MOVE_TO_CLIENT + " ]");

                        boolean isSuccess = true;

                        // Outside commit mode nothing is moved and isSuccess stays true, so such a
                        // run never sets the error code here.
                        if (ProcessSpecificCLI.COMMIT) {
                            System.out.println("	 ++ COMMIT: Move User Object.");
                            Objbroker.users.showMessages();
                            isSuccess = Objbroker.users.moveUserToClient(ShortUserName, ProcessSpecificCLI.U_MOVE_TO_CLIENT);
                        }

                        // Return Code On Exit, once every user is processed
                        if (!isSuccess) {
                            ReturnCode = StdCodes.RETURNCODESTDERROR;
                        }
                    }

                    // Deactivate LDAP
                    if (!Skip && ProcessSpecificCLI.U_LDAPDEACTIVATE) {
                        System.out.println("	 ++ UPDATE: Deactivate LDAP for User: [ " + usr.getName() + " | "
                                + usr.header().getTitle() + " ]");
                        usr.attributes().setLDAPConnection(false);
                    }

                    // Activate LDAP
                    if (!Skip && ProcessSpecificCLI.U_LDAPACTIVATE) {
                        // Activate runs after deactivate, so when both options are given the user
                        // ends with LDAP on.
                        System.out.println("	 ++ UPDATE: Activate LDAP for User: [ " + usr.getName() + " | "
                                + usr.header().getTitle() + " ]");
                        usr.attributes().setLDAPConnection(true);
                    }

                    // LDAPSYNC
                    if (!Skip && ProcessSpecificCLI.U_LDAPSYNC) {
                        System.out.println("	 ++ UPDATE: Trigger LDAP Sync for User: [ " + usr.getName() + " | "
                                + usr.header().getTitle() + " ]");
                        // The sync is requested through the broker by user name rather than set on
                        // the opened object.
                        Objbroker.users.synchronizeLDAPUser(usr.getName());
                    }

                    // Enabled User
                    if (!Skip && ProcessSpecificCLI.U_ENABLE) {
                        System.out.println("	 ++ UPDATE: Enable User: [ " + usr.getName() + " | " + usr.header().getTitle()
                                + " ]");
                        usr.attributes().setActive(true);
                    }

                    // Disable User
                    if (!Skip && ProcessSpecificCLI.U_DISABLE) {
                        // Disable follows enable, so with both options set the user ends inactive.
                        System.out.println("	 ++ UPDATE: Disable User: [ " + usr.getName() + " | " + usr.header().getTitle()
                                + " ]");
                        usr.attributes().setActive(false);
                    }

                    // Locked User
                    if (!Skip && ProcessSpecificCLI.U_LOCK) {
                        System.out.println("	 ++ UPDATE: Lock User: [ " + usr.getName() + " | " + usr.header().getTitle()
                                + " ]");
                        usr.attributes().setLocked(true);
                    }

                    // Unlocked User
                    if (!Skip && ProcessSpecificCLI.U_UNLOCK) {
                        // Unlock follows lock, so unlock wins when both options are set.
                        System.out.println("	 ++ UPDATE: Unlock User: [ " + usr.getName() + " | " + usr.header().getTitle()
                                + " ]");
                        usr.attributes().setLocked(false);
                    }

                    // Change Password
                    if (!Skip && !(ProcessSpecificCLI.U_PWD.equals(""))) {
                        System.out.println("	 ++ UPDATE: Change Password: [ " + usr.getName() + " | "
                                + usr.header().getTitle() + " ]");
                        usr.attributes().setPassword(ProcessSpecificCLI.U_PWD);
                    }

                    // First Name Change
                    if (!Skip && !(ProcessSpecificCLI.U_FIRSTNAME.equals(""))) {
                        // getUpdatePattern yields a regex in slot 0 and its replacement in slot 1,
                        // and replaceAll rewrites every match: A to B turns ANNA into BNNB. Last
                        // name and both emails below follow the same scheme.
                        final String[] Patterns = consistencyUtils.getUpdatePattern(ProcessSpecificCLI.U_FIRSTNAME);
                        final String newValue = usr.attributes().getFirstName().replaceAll(Patterns[0], Patterns[1]);
                        // The old value printed here is still on the object, because the setter
                        // runs after the print.
                        System.out.println("	 ++ UPDATE: First Name Change from: " + usr.attributes().getFirstName() + " To: "
                                + newValue);
                        usr.attributes().setFirstName(newValue);
                    }

                    // Change Last Name
                    if (!Skip && !(ProcessSpecificCLI.U_LASTNAME.equals(""))) {
                        final String[] Patterns = consistencyUtils.getUpdatePattern(ProcessSpecificCLI.U_LASTNAME);
                        final String newValue = usr.attributes().getLastName().replaceAll(Patterns[0], Patterns[1]);
                        System.out.println("	 ++ UPDATE: Last Name Change from: " + usr.attributes().getLastName() + " To: "
                                + newValue);
                        usr.attributes().setLastName(newValue);
                    }

                    // Change Email #1
                    if (!Skip && !(ProcessSpecificCLI.U_EMAIL1.equals(""))) {
                        final String[] Patterns = consistencyUtils.getUpdatePattern(ProcessSpecificCLI.U_EMAIL1);
                        final String newValue = usr.attributes().getEmail1().replaceAll(Patterns[0], Patterns[1]);
                        System.out.println("	 ++ UPDATE: Email 1 Change from: " + usr.attributes().getEmail1() + " To: "
                                + newValue);
                        usr.attributes().setEmail1(newValue);
                    }

                    // Change Email #2
                    if (!Skip && !(ProcessSpecificCLI.U_EMAIL2.equals(""))) {
                        final String[] Patterns = consistencyUtils.getUpdatePattern(ProcessSpecificCLI.U_EMAIL2);
                        final String newValue = usr.attributes().getEmail2().replaceAll(Patterns[0], Patterns[1]);
                        System.out.println("	 ++ UPDATE: Email 2 Change from: " + usr.attributes().getEmail2() + " To: "
                                + newValue);
                        usr.attributes().setEmail2(newValue);
                    }

                    // Delete User Rights
                    if (!Skip && ProcessSpecificCLI.U_DEL_AUTH) {
                        System.out.println("	 ++ UPDATE: Remove All Authorizations For User: [ " + usr.getName() + " | "
                                + usr.header().getTitle() + " ]");
                        // This clear runs before the god-rights and custom-rights steps, so when
                        // they are combined those steps start from an empty authorization list.
                        usr.authorizations().clear();
                    }

                    // Add Privileges
                    if (!Skip && !(ProcessSpecificCLI.U_ADD_PRIVILEGE.equalsIgnoreCase(""))) {

                        // .+ or ALL, in any case, selects the all-privileges path, which prints no
                        // per-privilege line here; any other value is treated as a list.
                        if (ProcessSpecificCLI.U_ADD_PRIVILEGE.equalsIgnoreCase(".+")
                                || ProcessSpecificCLI.U_ADD_PRIVILEGE.equalsIgnoreCase("ALL")) {
                            final PrivilegesUpdate upd = new PrivilegesUpdate(usr);
                            upd.addAllPrivileges(Skip);
                        } else {

                            // Get List Of Privileges
                            final String[] Privs = consistencyUtils.getPrivilegeList(ProcessSpecificCLI.U_ADD_PRIVILEGE);

                            // Process One By One
                            for (int h = 0; h < Privs.length; h++) {
                                final String PrivilegeToProcess = Privs[h];
                                System.out.println("	 ++ UPDATE: Add " + PrivilegeToProcess + " Privilege To User: [ "
                                        + usr.getName() + " | " + usr.header().getTitle() + " ]");
                                // Privilege.valueOf needs the exact enum constant name, case
                                // included, and throws IllegalArgumentException for any other
                                // name.
                                usr.privileges().setPrivilege(UserPrivileges.Privilege.valueOf(PrivilegeToProcess), true);
                            }
                        }
                    }

                    // Delete Privileges
                    if (!Skip && !(ProcessSpecificCLI.U_DEL_PRIVILEGE.equalsIgnoreCase(""))) {

                        // Removal runs after the add step, so when both options are given the
                        // removals are applied last.
                        if (ProcessSpecificCLI.U_DEL_PRIVILEGE.equalsIgnoreCase(".+")
                                || ProcessSpecificCLI.U_DEL_PRIVILEGE.equalsIgnoreCase("ALL")) {
                            System.out.println("	 ++ UPDATE: Remove All Privileges From User: [ " + usr.getName() + " | "
                                    + usr.header().getTitle() + " ]");
                            final PrivilegesUpdate upd = new PrivilegesUpdate(usr);
                            upd.removeAllPrivileges(Skip);
                        } else {
                            // Get List Of Privileges
                            final String[] Privs = consistencyUtils.getPrivilegeList(ProcessSpecificCLI.U_DEL_PRIVILEGE);

                            // Process One By One
                            for (int h = 0; h < Privs.length; h++) {
                                final String PrivilegeToProcess = Privs[h];
                                System.out.println("	 ++ UPDATE: Delete " + PrivilegeToProcess + " Privilege To User: [ "
                                        + usr.getName() + " | " + usr.header().getTitle() + " ]");
                                // A new PrivilegesUpdate is built for each privilege in the list.
                                final PrivilegesUpdate upd = new PrivilegesUpdate(usr);
                                upd.removeOnePrivilege(PrivilegeToProcess, Skip);
                            }

                        }
                    }
                    // Add Group
                    if (!Skip && !(ProcessSpecificCLI.U_ADD_GROUP.equals(""))) {
                        System.out.println("	 ++ UPDATE: Add User to Group: [ " + usr.getName() + " | "
                                + usr.header().getTitle() + " ]");
                        // The group option is wrapped as a UC4ObjectName. The add runs before the
                        // remove, so a group named in both options has the removal applied last.
                        usr.userGroups().addUserToGroup(new UC4ObjectName(ProcessSpecificCLI.U_ADD_GROUP));
                    }

                    // Remove Group
                    if (!Skip && !(ProcessSpecificCLI.U_DEL_GROUP.equals(""))) {
                        System.out.println("	 ++ UPDATE: Remove User from Group: [ " + usr.getName() + " | "
                                + usr.header().getTitle() + " ]");
                        usr.userGroups().removeUserGroup(new UC4ObjectName(ProcessSpecificCLI.U_DEL_GROUP));
                    }

                    // GOD RIGHTS
                    if (!Skip && ProcessSpecificCLI.U_GOD_RIGHTS) {
                        System.out.println("	 ++ UPDATE: Adding All Rights & Privileges to User: [ " + usr.getName() + " | "
                                + usr.header().getTitle() + " ]");
                        // God rights first clear every authorization, then add the full rights set
                        // and all privileges except workbook mode.
                        usr.authorizations().clear();
                        final PermissionsUpdate permUpd = new PermissionsUpdate(usr);
                        permUpd.addGodRights(Skip);
                        final PrivilegesUpdate privUpd = new PrivilegesUpdate(usr);
                        privUpd.addAllPrivilegesMinusWorkbookMode(Skip);
                    }

                    // Custom Rights
                    if (!Skip && !(ProcessSpecificCLI.U_ADD_AUTH.equals(""))) {
                        System.out.println("	 ++ UPDATE: Add Authorization To Object: [ " + usr.getName() + " | "
                                + usr.header().getTitle() + " ]");
                        // Both arrays are parsed from the one U_ADD_AUTH string. This step runs
                        // after the clears above, so the custom entry is added after god-rights
                        // handling.
                        final String[] Fields = consistencyUtils.getUserAuthAddFields(ProcessSpecificCLI.U_ADD_AUTH);
                        final Boolean[] Rights = consistencyUtils.getUserAuthAddRights(ProcessSpecificCLI.U_ADD_AUTH);
                        final PermissionsUpdate upd = new PermissionsUpdate(usr);
                        upd.addCustomRights(Skip, Fields, Rights);

                    }

                    // Restore Previous Versions
                    if (!Skip && ProcessSpecificCLI.U_RESTORE_PREVIOUS) {
                        // A previous-version restore takes priority. Setting Skip afterwards stops
                        // a requested specific version and the title and archive-key updates for
                        // this user.
                        final RestoreRequest req = new RestoreRequest(Objbroker);
                        req.restorePreviousVersion(Skip, ProcessSpecificCLI.COMMIT, usr.getName(),
                                usr.header().getTitle());
                        Skip = true;
                    }

                    // Restore Specific Versions
                    if (!Skip && ProcessSpecificCLI.U_RESTORE_VERSION != -1) {
                        // Runs only when no previous-version restore happened; a value of -1 means
                        // no version was requested.
                        final RestoreRequest req = new RestoreRequest(Objbroker);
                        req.restoreSpecificVersion(Skip, ProcessSpecificCLI.COMMIT, usr.getName(),
                                usr.header().getTitle(), ProcessSpecificCLI.U_RESTORE_VERSION);
                        Skip = true;
                    }
                    // Update Title
                    if (!Skip && !(ProcessSpecificCLI.U_TITLE.equals(""))) {
                        // The title and archive-key updates run last, and only when no restore
                        // happened for this user.
                        final TitleUpdate upd = new TitleUpdate(usr);
                        upd.updateObj(Skip, ProcessSpecificCLI.U_TITLE);
                    }

                    // Update Arch1
                    if (!Skip && !(ProcessSpecificCLI.U_ARCH1.equals(""))) {
                        final Arch1Update upd = new Arch1Update(usr);
                        upd.updateObj(Skip, ProcessSpecificCLI.U_ARCH1);
                    }

                    // Update Arch2
                    if (!Skip && !(ProcessSpecificCLI.U_ARCH2.equals(""))) {
                        final Arch2Update upd = new Arch2Update(usr);
                        upd.updateObj(Skip, ProcessSpecificCLI.U_ARCH2);
                    }

                    // Commit The Changes
                    new CommitRequest(Objbroker, usr, Skip, ProcessSpecificCLI.SIMULATE);
                }
            }
        }
        // The exit code reflects only client-move results. Each opened USER object has already
        // gone through CommitRequest with its Skip flag and the simulation setting.
        System.exit(ReturnCode);
    }
}
