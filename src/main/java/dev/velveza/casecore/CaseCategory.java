/*
 * The five groups each case definition is tagged with.
 */
package dev.velveza.casecore;

public enum CaseCategory {
    ORE,
    BLOCK,
    MOB,
    BIOME,
    RANDOM
}
