/*
 * Daily contract kinds, each pairing a stable string id and translation key with the case and
 * variant granted on completion.
 */
package dev.velveza.casecore;

import java.util.Arrays;

public enum ContractType {
    /**
     * The reward case and variant are fixed per type. DailyContractManager reads them both when
     * granting a reward and when building snapshots.
     */
    BREAK_BLOCKS("break_blocks", CaseDefinition.ADVANCED, CaseVariant.NORMAL),
    KILL_MOBS("kill_mobs", CaseDefinition.PREMIUM, CaseVariant.NORMAL),
    VISIT_BIOMES("visit_biomes", CaseDefinition.BASIC, CaseVariant.LUCKY),
    FISH_ITEMS("fish_items", CaseDefinition.ADVANCED, CaseVariant.SHINY),
    CRAFT_ITEMS("craft_items", CaseDefinition.BASIC, CaseVariant.ENCHANTED),
    OPEN_CASES("open_cases", CaseDefinition.PREMIUM, CaseVariant.GOLDEN);

    private final String id;
    private final CaseDefinition rewardCase;
    private final CaseVariant rewardVariant;

    ContractType(String id, CaseDefinition rewardCase, CaseVariant rewardVariant) {
        this.id = id;
        this.rewardCase = rewardCase;
        this.rewardVariant = rewardVariant;
    }

    public String id() {
        return id;
    }

    public String translationKey() {
        return "contract.velveza." + id;
    }

    public CaseDefinition rewardCase() {
        return rewardCase;
    }

    public CaseVariant rewardVariant() {
        return rewardVariant;
    }

    /**
     * The id match is exact and case-sensitive. Null or unknown ids fall back to BREAK_BLOCKS
     * instead of failing.
     */
    public static ContractType fromId(String id) {
        return Arrays.stream(values())
                .filter(value -> value.id.equals(id))
                .findFirst()
                .orElse(BREAK_BLOCKS);
    }
}
