/*
 * Read-only description of a master channel: spacecraft ID, frame version and set of VC IDs.
 */
package com.quatevia.sle.user.service;

import java.util.Set;

public interface MasterChannelComposition {

    int getSpacecraftId();

    int getFrameVersion();

    Set<Integer> getVcIds();

    boolean sameAs(MasterChannelComposition obj);

}
