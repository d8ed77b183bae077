// Stand-in for the Bukkit API.
package org.bukkit.permissions;

import java.util.*;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<PermissionAttachment> holder;

    public PermissionAttachment(List<PermissionAttachment> holder) { this.holder = holder; holder.add(this); }

    public void setPermission(String name, boolean value) { permissions.put(name, value); }

    /**
     * This stub returns the live map, while Bukkit returns a copy.
     */
    public Map<String, Boolean> getPermissions() { return permissions; }

    public boolean remove() { return holder.remove(this); }
}
