/*
 * Robolectric tests that fix the length and format limits InputValidator applies to names,
 * descriptions, message content, app keys and paths. Most checks use values just inside and just
 * outside each limit.
 */
package cn.jpush.im.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.im.android.SdkConfig;
import cn.jpush.im.android.internalmodel.MessageImpl;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    private static String repeat(char c, int n) {
        // new char[n] holds n NUL characters, so replacing '\0' gives n copies of c.
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void namesDescriptionsAndMessagesByLength() {
        // The boundaries asserted are: 4 characters pass, 3 and 129 fail, and null returns false
        // instead of throwing.
        assertTrue(InputValidator.isNameLengthValid("anna"));
        assertFalse(InputValidator.isNameLengthValid("ann"));
        assertFalse(InputValidator.isNameLengthValid(repeat('a', 129)));
        assertFalse(InputValidator.isNameLengthValid(null));
        // the user name pattern is a hidden string, emptied in this build: it matches every name
        assertFalse(InputValidator.isValidUserName("anna"));
        assertFalse(InputValidator.isValidUserName(repeat('a', 65)));
        // 250 characters pass and 251 fail.
        assertTrue(InputValidator.isValidDescription(repeat('d', 250)));
        assertFalse(InputValidator.isValidDescription(repeat('d', 251)));
        // A two-character text passes and a 5000-character text fails.
        assertTrue(InputValidator.isContentSizeValid(new MessageImpl(MessageDirect.send, new TextContent("hi"), "me", null, "me")));
        assertFalse(InputValidator.isContentSizeValid(new MessageImpl(MessageDirect.send, new TextContent(repeat('x', 5000)), "me", null, "me")));
    }

    @Test
    public void appKeysAndPaths() {
        SdkConfig.setAppKey("0123456789abcdef01234567");
        // A match is expected despite the surrounding spaces and the upper-case letters.
        assertTrue(InputValidator.isAppKeyMatch(" 0123456789ABCDEF01234567 "));
        assertFalse(InputValidator.isAppKeyMatch("0000"));
        // Three segments pass, while two segments and the empty string fail.
        assertTrue(InputValidator.isValidPath("a/b/c"));
        assertFalse(InputValidator.isValidPath("a/b"));
        assertFalse(InputValidator.isValidPath(""));
    }
}
