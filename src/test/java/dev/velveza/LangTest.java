/*
 * Checks that every translation key the main sources build has an English text. It walks
 * src/main/java, skipping the files named in UNCOMPILED, and collects quoted literals that match
 * KEY. One MOD_ID concatenation is first rewritten into a literal. Keys ending in a dot are
 * expanded into one key per id, and each case's translation key is added. With the game started,
 * no collected key may be missing from Language.
 */
package dev.velveza;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.velveza.casecore.CaseDefinition;
import dev.velveza.casecore.CaseRarity;
import dev.velveza.casecore.CaseVariant;
import dev.velveza.casecore.ContractType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import standin.Language;

/** Every translation key the mod's code builds has an English text in assets/velveza/lang/en_us.json. */
class LangTest {
    /**
     * Group 1 is the quoted key without its quotes: one of the listed prefixes, then .velveza,
     * then lowercase letters, digits, underscores or dots.
     */
    private static final Pattern KEY = Pattern.compile("\"((?:item|itemGroup|gui|message|command|tooltip|rarity|variant|contract)\\.velveza[a-z0-9_.]*)\"");
    private static final List<String> UNCOMPILED = List.of("NbtCompat.java", "VisualGlint.java", "ClientItemStacks.java");

    @Test
    void everyKeyTheCodeBuildsIsTranslated() throws IOException {
        List<String> keys = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(path -> path.toString().endsWith(".java") && !UNCOMPILED.contains(path.getFileName().toString())).toList()) {
                // Rewrites "message." + VelveZa.MOD_ID + " into "message.velveza so keys built by
                // that concatenation match KEY too.
                Matcher matcher = KEY.matcher(Files.readString(file).replace("\"message.\" + VelveZa.MOD_ID + \"", "\"message.velveza"));
                while (matcher.find()) keys.addAll(expand(matcher.group(1)));
            }
        }
        for (CaseDefinition definition : CaseDefinition.values()) keys.add(definition.translationKey());
        // The game is started before Language is queried.
        Play.game();
        // distinct lists each missing key once; an empty list means every key was found.
        assertEquals(List.of(), keys.stream().filter(key -> !Language.has(key)).distinct().toList());
    }

    /** A key the code finishes with an id (it ends with a dot) stands for one key per id. */
    private static List<String> expand(String key) {
        if (!key.endsWith(".")) return List.of(key);
        Stream<String> ids = switch (key) {
            case "tooltip.velveza.variant." -> Stream.of(CaseVariant.values()).filter(CaseVariant::isSpecial).map(CaseVariant::id);
            case "tooltip.velveza.obtain." -> Stream.of(CaseDefinition.values()).map(CaseDefinition::id);
            case "gui.velveza.settings.particles." -> Stream.of("0", "1", "2", "3");
            case "variant.velveza." -> Stream.of(CaseVariant.values()).map(CaseVariant::id);
            case "contract.velveza." -> Stream.of(ContractType.values()).map(ContractType::id);
            case "rarity.velveza." -> Stream.of(CaseRarity.values()).map(rarity -> rarity.name().toLowerCase());
            // An unknown dotted prefix becomes the key plus "?", which has no translation, so the
            // failure names the prefix to add here.
            default -> Stream.of("?");
        };
        return ids.map(id -> key + id).toList();
    }
}
