/*
 * Builds a demo view holding one of each control plus two buttons that open dialogs. Every control
 * reports through a callback that writes into a status label at the top. myInit creates, positions
 * and registers everything with addUi. myMousePressed hit-tests mouse presses and passes them to
 * the button under the pointer. clearBackground paints a flat light-gray backdrop, and main starts
 * the view as a 480 by 270 application.
 */
package jp.ne.valrevex.util.andr_applet.example;

import java.awt.event.MouseEvent;

import jp.ne.valrevex.util.andr_applet.ButtonCallback;
import jp.ne.valrevex.util.andr_applet.DialogCallback;
import jp.ne.valrevex.util.andr_applet.SKMAlertDialog;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMButtonGroup;
import jp.ne.valrevex.util.andr_applet.SKMCheckBox;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMConfirmDialog;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMLabel;
import jp.ne.valrevex.util.andr_applet.SKMPasswordField;
import jp.ne.valrevex.util.andr_applet.SKMRadioButton;
import jp.ne.valrevex.util.andr_applet.SKMSelectBox;
import jp.ne.valrevex.util.andr_applet.SKMTextArea;
import jp.ne.valrevex.util.andr_applet.SKMTextField;
import jp.ne.valrevex.util.andr_applet.SKMToggleButton;
import jp.ne.valrevex.util.andr_applet.SKMView;
import jp.ne.valrevex.util.andr_applet.SelectCallback;
import jp.ne.valrevex.util.andr_applet.StateCallback;

/**
 * コントロールとダイアログの使用例<br>
 * 操作の結果は上のラベルに表示される
 */
public class ControlsExample extends SKMView {
	private SKMLabel mStateLabel;

	@Override
	protected void myInit() {
		// テキスト入力中もフォーカス喪失の表示を出さない
		setShowFocusLost(false);
		// The label is created first and kept in a field, because every callback set up below
		// writes into it through show().
		mStateLabel = new SKMLabel("Click or type into a control");
		mStateLabel.setXY(20, 10);
		mStateLabel.setSize(440, 20);
		// The label is registered with addUi like any other control, so the view manages it
		// together with the rest.
		addUi(mStateLabel);

		// ボタン
		SKMButton button = new SKMButton("Button", 20, 50, false, null);
		// A frame is drawn so that the plain button is visible against the gray background.
		button.setDrawFrame(true);
		button.setButtonCallback(new ButtonCallback() {
			public void pressed() {
				show("Button pressed");
			}
		});
		addUi(button);

		// チェックボックス
		final SKMCheckBox checkBox = new SKMCheckBox("CheckBox", 120, 50, false);
		// The checkbox is captured as a final local so that the anonymous callback can read its
		// state when it fires.
		checkBox.setButtonCallback(new ButtonCallback() {
			public void pressed() {
				show("CheckBox: " + (checkBox.isSelected() ? "on" : "off"));
			}
		});
		addUi(checkBox);

		// トグルボタン
		final SKMToggleButton toggle = new SKMToggleButton("Toggle", 260, 50, false);
		// The toggle gets two explicit colors, gray and red, through setColors.
		toggle.setColors(SKMColor.GRAY, SKMColor.RED);
		toggle.setDrawFrame(true);
		toggle.setButtonCallback(new ButtonCallback() {
			public void pressed() {
				show("Toggle: " + (toggle.isSelected() ? "on" : "off"));
			}
		});
		addUi(toggle);

		// ラジオボタン (グループ内で選択はひとつ)
		SKMButtonGroup group = new SKMButtonGroup();
		// The three labels decide how many radio buttons the loop creates.
		String[] names = {"Radio A", "Radio B", "Radio C"};
		for (int i = 0; i < names.length; i++) {
			// Each pass creates a new final local, so each callback reports its own radio's label.
			// The x position steps by 90, placing the three buttons at 20, 110 and 200.
			final SKMRadioButton radio = new SKMRadioButton(names[i], 20 + 90 * i, 90, false);
			radio.setButtonCallback(new ButtonCallback() {
				public void pressed() {
					show(radio.getText() + " selected");
				}
			});
			// All three radios join the single group created above, so selecting one can clear the
			// others.
			group.add(radio);
			addUi(radio);
		}

		// 選択ボックス
		SKMSelectBox selectBox = new SKMSelectBox(new String[] {"Easy", "Normal", "Hard"});
		selectBox.setXY(20, 130);
		selectBox.setSize(120, 24);
		// The callback receives both the chosen item's text and its index, and the label shows
		// them together.
		selectBox.setCallback(new SelectCallback() {
			public void selected(String name, int index) {
				show("Selected: " + name + " (" + index + ")");
			}
		});
		addUi(selectBox);

		// テキストフィールド
		final SKMTextField textField = new SKMTextField();
		textField.setXY(160, 130);
		textField.setSize(140, 24);
		// The field itself enforces the 10-character limit, so the callbacks never see longer
		// text.
		textField.setMaxLength(10);
		// There are two separate callbacks: the state callback reports the text after each change,
		// and the button callback reports when Enter is pressed.
		textField.setStateCallback(new StateCallback() {
			public void changed() {
				show("TextField: " + textField.getText());
			}
		});
		textField.setButtonCallback(new ButtonCallback() {
			public void pressed() {
				show("TextField Enter: " + textField.getText());
			}
		});
		addUi(textField);

		// パスワードフィールド
		final SKMPasswordField passwordField = new SKMPasswordField();
		passwordField.setXY(320, 130);
		passwordField.setSize(140, 24);
		// The password field takes its Enter callback through setPressedCallback, and the label
		// shows only the text length, never the text.
		passwordField.setPressedCallback(new ButtonCallback() {
			public void pressed() {
				show("Password Enter: " + passwordField.getText().length() + " letters");
			}
		});
		addUi(passwordField);

		// テキストエリア
		SKMTextArea textArea = new SKMTextArea();
		textArea.setXY(20, 170);
		textArea.setSize(280, 80);
		textArea.setLineWrap(true);
		textArea.setText("SKMTextArea");
		addUi(textArea);

		// ダイアログ
		SKMButton alertButton = new SKMButton("Alert", 320, 180, false, null);
		alertButton.setDrawFrame(true);
		alertButton.setButtonCallback(new ButtonCallback() {
			public void pressed() {
				// The label is written both before and after setVisible. If setVisible returns at
				// once, "Alert shown" is replaced immediately by "Alert closed".
				show("Alert shown");
				new SKMAlertDialog(null, "Alert", "SKMAlertDialog\nsecond line", false).setVisible(true);
				show("Alert closed");
			}
		});
		addUi(alertButton);

		SKMButton confirmButton = new SKMButton("Confirm", 320, 220, false, null);
		confirmButton.setDrawFrame(true);
		confirmButton.setButtonCallback(new ButtonCallback() {
			public void pressed() {
				SKMConfirmDialog dialog = new SKMConfirmDialog(null, "Confirm", "SKMConfirmDialog: OK?");
				// The callback is attached before setVisible, so it is already in place however
				// the dialog returns its OK or Cancel result.
				dialog.setCallback(new DialogCallback() {
					public void okPressed() {
						show("Confirm: OK");
					}
					public void cancelPressed() {
						show("Confirm: Cancel");
					}
				});
				dialog.setVisible(true);
			}
		});
		addUi(confirmButton);
	}

	/** 結果をラベルに表示する */
	private void show(String text) {
		mStateLabel.setText(text);
	}

	/** 押されたボタンのコールバックを呼ぶ */
	@Override
	protected void myMousePressed(MouseEvent me) {
		// A press outside every button yields null and is ignored. Otherwise the button's
		// pressed() runs the callback attached in myInit.
		SKMButton button = isButtonHit(me.getX(), me.getY());
		if (button != null) {
			button.pressed();
		}
	}

	@Override
	protected void clearBackground(SKMGraphics g, int marginX, int marginY, int viewW, int viewH) {
		// Only the view rectangle, offset by the margins, is filled, and a new light-gray color is
		// created on each call.
		g.setColor(new SKMColor(235, 235, 235));
		g.fillRect(marginX, marginY, viewW, viewH);
	}

	public static void main(String[] args) {
		// The size given here, 480 by 270, matches the 440-pixel label plus its 20-pixel margins
		// on each side.
		startApplication("Controls Example", new ControlsExample(), 480, 270);
	}
}
