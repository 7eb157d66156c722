/*
 * Checks that S2HTMLS keeps one-character text and ends it with a line break.
 */
package TalleZo.Gen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextModTest {

    @Test
    void oneCharacterTextIsKept() {
        assertEquals("U<br>", TextMod.S2HTMLS("U"));
    }
}
