/*
 * Maps each uppercase letter A to Z and each digit 0 to 9, 36 keys in all, to its International
 * Morse Code pattern of dots and dashes, built once at class load.
 */
package app.solar;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class MorseCode {

    public static final Map table;

    static {
        // Keys are boxed Character values, so a lookup needs a Character such as 'A'; a String
        // key, a lowercase letter, a space or punctuation gets null from get.
        table = MapsKt.mapOf(new Pair[]{new Pair('A', ".-"),
                new Pair('B', "-..."), new Pair('C', "-.-."),
                new Pair('D', "-.."), new Pair('E', "."), new Pair('F',
                "..-."), new Pair('G', "--."), new Pair('H', "...."),
                new Pair('I', ".."), new Pair('J', ".---"),
                new Pair('K', "-.-"), new Pair('L', ".-.."),
                new Pair('M', "--"), new Pair('N', "-."),
                new Pair('O', "---"), new Pair('P', ".--."),
                new Pair('Q', "--.-"), new Pair('R', ".-."),
                new Pair('S', "..."), new Pair('T', "-"),
                new Pair('U', "..-"), new Pair('V', "...-"),
                new Pair('W', ".--"), new Pair('X', "-..-"),
                new Pair('Y', "-.--"), new Pair('Z', "--.."),
                new Pair('0', "-----"), new Pair('1', ".----"),
                new Pair('2', "..---"), new Pair('3', "...--"),
                new Pair('4', "....-"), new Pair('5', "....."),
                new Pair('6', "-...."), new Pair('7', "--..."),
                new Pair('8', "---.."), new Pair('9', "----.")});
    }
}
