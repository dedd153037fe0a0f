/*
 * Checks that the length limit of ExJTextField and ExJTextArea cuts off text that is set or
 * appended past it.
 */
package jp.ne.valrevex.util.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExJTextFieldTest {
	@Test
	public void textBeyondTheLimitIsNotTaken() {
		ExJTextField field = new ExJTextField("codename", 16);
		assertEquals("codename", field.getText());
		field.setMaxLength(5);
		field.setText("abcdefgh");
		assertEquals("abcde", field.getText());

		ExJTextArea area = new ExJTextArea(3, 5);
		area.setMaxLength(4);
		area.setText("ab");
		// "ab" plus "cdef" would be 6 characters; with the limit at 4, only "cd" is taken.
		area.append("cdef");
		assertEquals("abcd", area.getText());
	}
}
