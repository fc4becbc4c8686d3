// Stand-in for the combat_zone mod (not that mod): its own kill feed, a list of lines it would draw.
package com.zenvavex.combatzone.client;

import java.util.ArrayList;
import java.util.List;

public class CodOverlay {
    public static final List<String> killFeed = new ArrayList<>();
}
