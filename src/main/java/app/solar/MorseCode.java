package app.solar;

import java.util.Map;

import n5.j_2;

public abstract class MorseCode {

    public static final Map table;

    static {
        // Keys are boxed uppercase Characters A-Z and digits only; a lowercase letter, space or
        // String key finds no entry, so callers must uppercase and look up by char.
        table = j_2.J1(new m5.c_2[]{new m5.c_2('A', ".-"),
                new m5.c_2('B', "-..."), new m5.c_2('C', "-.-."),
                new m5.c_2('D', "-.."), new m5.c_2('E', "."), new m5.c_2('F',
                "..-."), new m5.c_2('G', "--."), new m5.c_2('H', "...."),
                new m5.c_2('I', ".."), new m5.c_2('J', ".---"),
                new m5.c_2('K', "-.-"), new m5.c_2('L', ".-.."),
                new m5.c_2('M', "--"), new m5.c_2('N', "-."),
                new m5.c_2('O', "---"), new m5.c_2('P', ".--."),
                new m5.c_2('Q', "--.-"), new m5.c_2('R', ".-."),
                new m5.c_2('S', "..."), new m5.c_2('T', "-"),
                new m5.c_2('U', "..-"), new m5.c_2('V', "...-"),
                new m5.c_2('W', ".--"), new m5.c_2('X', "-..-"),
                new m5.c_2('Y', "-.--"), new m5.c_2('Z', "--.."),
                new m5.c_2('0', "-----"), new m5.c_2('1', ".----"),
                new m5.c_2('2', "..---"), new m5.c_2('3', "...--"),
                new m5.c_2('4', "....-"), new m5.c_2('5', "....."),
                new m5.c_2('6', "-...."), new m5.c_2('7', "--..."),
                new m5.c_2('8', "---.."), new m5.c_2('9', "----.")});
    }
}
