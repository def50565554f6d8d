package com.youth.banner;

/**
 * Stand-in for the youth banner library's page transitions; only the default (a plain swap).
 */
public enum Transformer {
    Default
}
