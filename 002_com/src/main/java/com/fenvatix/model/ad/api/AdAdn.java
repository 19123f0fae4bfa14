/*
 * Ad network identifiers; AdSlot matches their name() strings against its Adn field.
 */
package com.fenvatix.model.ad.api;

public enum AdAdn {
    Csj,
    Gdt,
    Bd,
    Sigmob,
    Hw,
    Honor,
    Ks,
    Um
}
