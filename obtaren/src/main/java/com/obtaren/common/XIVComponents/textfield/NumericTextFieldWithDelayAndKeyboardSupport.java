/*
 * Text field for non-negative whole numbers that the arrow and page keys step up or down, and that
 * reports its changes to a callback. The constructor stores the step, the callback and the length
 * limit, builds a one-shot Swing timer, and only then installs the listeners, because the length
 * filter reads maxLength. Key presses rewrite the text and key releases report the signed step.
 * Typed characters restart the timer, whose firing reports 0. Every document change asks the
 * callback to validate this field.
 */
package com.obtaren.common.XIVComponents.textfield;

import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackTimeWithValidationInterface;
import com.obtaren.core.common.util.Util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

public class NumericTextFieldWithDelayAndKeyboardSupport extends JTextField {
    private static final long serialVersionUID = 11L;

    /**
     * Step for the Up and Down keys. It is read at each key event, so a later setter call takes
     * effect on the next key.
     */
    private int intervalUnit = 1;
    /**
     * Page keys step by multiplyUnit times intervalUnit; with the defaults 10 and 1 that is 10.
     */
    private int multiplyUnit = 10;

    public void setIntervalUnit(int intervalUnit) {
        this.intervalUnit = intervalUnit;
    }

    public void setMultiplyUnit(int multiplyUnit) {
        this.multiplyUnit = multiplyUnit;
    }

    private CallBackTimeWithValidationInterface callBackInterface = null;
    /**
     * Given to DocumentSizeFilter once, in addListeners; changing it afterwards has no effect on
     * the filter.
     */
    private int maxLength = -1;

    private Timer timer = null;

    public NumericTextFieldWithDelayAndKeyboardSupport(final String name, final int intervalUnitValue, final int delay, final CallBackTimeWithValidationInterface cbInterface, final int maxLength) {
        this.setName(name);
        this.intervalUnit = intervalUnitValue;
        this.callBackInterface = cbInterface;
        this.maxLength = maxLength;

        timer = new Timer(delay, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (callBackInterface != null) {
                    callBackInterface.callBackAfterTimeout(0);
                }
            }
        });
        // restart in keyTyped resets the countdown, so the callback fires once, delay milliseconds
        // after the last typed key.
        timer.setRepeats(false); // Only run once.

        addListeners();
    }

    private void addListeners() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentSizeFilter(maxLength));

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Text that Util.isValidNumber rejects, such as an empty field, counts as 1, so Up
                // with a step of 1 gives 2.
                long newVal = 1;
                if (Util.isValidNumber(getText(), false)) {
                    newVal = Long.parseLong(getText());
                }
                if (e.getKeyCode() == KeyEvent.VK_UP) {
                    newVal += intervalUnit;
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    newVal -= intervalUnit;
                } else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                    newVal += multiplyUnit * intervalUnit;
                } else if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    newVal -= multiplyUnit * intervalUnit;
                } else {
                    return;
                }
                // Clamps at zero: with text 3, PageDown with steps 1 and 10 gives -7, which
                // becomes 0.
                if (newVal < 0)
                    newVal = 0;
                // setText passes through the document filter and fires document events, so
                // validation runs after each step.
                setText(newVal + "");
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {

                    // The reported delta comes from the key alone. PageDown with intervalUnit 1
                    // and multiplyUnit 10 reports -1 * 10 * 1 = -10, even when the text was
                    // clamped at 0.
                    int sign = e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_PAGE_UP ? 1 : -1;
                    int multiply = e.getKeyCode() == KeyEvent.VK_PAGE_UP || e.getKeyCode() == KeyEvent.VK_PAGE_DOWN ? multiplyUnit : 1;

                    callBackInterface.callBackAfterTimeout(sign * multiply * intervalUnit);
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
                // Visible non-digits are consumed before they reach the document. Digits, and
                // characters that isKeyCharVisible rejects, restart the timer instead. The text
                // stored as the action command is read before the typed character is inserted.
                if (!Character.isDigit(e.getKeyChar()) && StorageUtil.isKeyCharVisible(e.getKeyChar())) {
                    e.consume();
                } else {
                    timer.setActionCommand(getText());
                    timer.restart();
                }
            }
        });

        // Insert, remove and attribute changes all route to the same validation call, each passing
        // this field.
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                callBackInterface.callBackValidation(NumericTextFieldWithDelayAndKeyboardSupport.this);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                callBackInterface.callBackValidation(NumericTextFieldWithDelayAndKeyboardSupport.this);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                callBackInterface.callBackValidation(NumericTextFieldWithDelayAndKeyboardSupport.this);
            }
        });
    }
}
