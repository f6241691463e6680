package com.norvoria.generic;

import com.norvoria.objects.ObjectBroker;
import com.uc4.api.objects.UC4Object;

/**
 * Ends the processing of an object: in simulation nothing is stored; otherwise the object is saved, unless a
 * restore replaced it (skip), and closed.
 */
public class CommitRequest {

	public CommitRequest(final ObjectBroker broker, final UC4Object obj, final boolean skip, final boolean simulate) {
		if (simulate) return;
		if (!skip) {
			System.out.println("	 ++ COMMIT: Save Object: " + obj.getName());
			broker.common.saveObject(obj);
		}
		broker.common.closeObject(obj.getName());
	}
}
