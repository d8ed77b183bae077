/*
 * Record carrying one rank's name, chat prefix and permission list.
 */
package com.galnolio.customranks.rank;

import java.util.List;

public record Rank(String name, String prefix, List<String> permissions) {}
