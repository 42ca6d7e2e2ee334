/*
 * Replaces "$...$" tokens in display text using every TextMapping service found on the context
 * class loader, looked up again on each call. Each mapper is tried on each token, and a non-null
 * result replaces all occurrences in the running text. Later mappers therefore see text already
 * changed by earlier ones, though the token list stays fixed.
 */
package hec.dashboard.toolkit.textblock;

import hec.dashboard.iface.TextMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rma.util.lookup.Lookups;

class TextReplacementUtility {

    static String replaceExpressions(String value) {

        String retval = value;
        List<String> parsedExpressions = parseOutExpressions(value);

        for (final TextMapping f : lookupTextReplacementFunctions()) {
            for (String expression : parsedExpressions) {
                String mapped = f.apply(expression);
                if (mapped != null) {
                    retval = retval.replace(expression, mapped);
                }
            }
        }

        return retval;
    }

    private static Collection<? extends TextMapping> lookupTextReplacementFunctions() {
        return Lookups.metaInfServices(Thread.currentThread()
                .getContextClassLoader()).lookupAll(TextMapping.class
                );
    }

    // collects every "$...$" token, i.e. the odd-indexed pieces between dollar signs
    private static List<String> parseOutExpressions(String value) {
        // For example, "At $TIME$ now" splits into "At ", "TIME", " now", and the odd index 1
        // yields "$TIME$".
        String[] split = value.split("\\$");
        List<String> retval = new ArrayList<>();
        for (int i = 1; i < split.length; i += 2) {
            retval.add("$" + split[i] + "$");
        }
        return retval;
    }

}
