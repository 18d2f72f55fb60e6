/*
 * Defines three roles, each carrying a lowercase text label, and builds a list of all constants
 * once from values() for getEntries.
 */
package com.zaldenia.flashcards.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Role {
    SYSTEM("system"),
    USER("user"),
    ASSISTANT("assistant");

    private static final EnumEntries<Role> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String text;

    private Role(String text) {
        this.text = text;
    }

    public static EnumEntries<Role> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the label given in the constructor, so USER yields "user".
     */
    public final String getText() {
        return this.text;
    }
}
