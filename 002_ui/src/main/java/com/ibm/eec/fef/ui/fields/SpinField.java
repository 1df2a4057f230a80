package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * A row in an editor for drawing a label and an integer text field. It
 * includes a set of buttons to move the value up and down by a specified
 * increment.
 */
public class SpinField extends AbstractField implements KeyListener {
    private static final String copyright = "(C) Copyright Example Corp 2005, 2009.";

    private final static int SPIN_BUTTON_WIDTH = 20;

    private Text text = null;
    private Button upButton = null;
    private Button downButton = null;
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;
    private int increment = 1;
    private int page = 1;
    private ModifyListener modifyListener = null;
    private ButtonHandler buttonHandler = null;

    /**
     * SpinField.class constructor
     * 
     * @param part
     *            - the part that this field appears in
     * @param labelText
     *            - the label text for this field
     * @param helpId
     *            - the key for this field's help text from a properties file
     */
    public SpinField(AbstractPart part, String labelText, String helpId) {
        super(part, labelText, helpId);

        // Adjust the columns
        ((GridLayout) getComposite().getLayout()).numColumns = 2;

        text = part.getManagedForm().getToolkit().createText(getComposite(),
                "", SWT.SINGLE); //$NON-NLS-1$
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = 100;
        text.setLayoutData(data);
        setHelp(text);
        setFont(text);
        setAccessibleName(text);

        // By default, listen for keypad up and down key types
        // to increment and decrement.
        text.addKeyListener(this);

        // Add a listener so that users can still edit the model's text
        modifyListener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Silence the model
                getModel().removeContentChangeListener(SpinField.this);
                getModel().setValue(text.getText());
                getModel().addContentChangeListener(SpinField.this);
            }
        };
        text.addModifyListener(modifyListener);

        // Prevent users from entering anything other than
        // digits and the '-' sign.
        text.addVerifyListener(new VerifyListener() {
            // Builds the text as it would read after the edit. The edit is allowed only if that
            // text is empty or is an integer within [min, max]. For example, with min 0 and max
            // 100, typing 5 after "10" gives "105" and is refused.
            public void verifyText(VerifyEvent e) {
                String currentText = text.getText();
                switch (e.keyCode) {
                case SWT.BS: // Backspace
                case SWT.DEL: // Delete
                    if (currentText.length() > 0) {
                        currentText = currentText.substring(0, e.start)
                                + currentText.substring(e.end);
                    }
                    break;
                default:
                    // Character 0 means nothing was typed, as with a paste or a programmatic
                    // setText. Such text can hold any characters and is checked by the parse
                    // below.
                    if (e.character == 0) {
                        // No typed character, e.g. pasted text
                        if ((e.text != null) && (e.text.length() > 0)) {
                            currentText = currentText.substring(0, e.start)
                                    + e.text + currentText.substring(e.end);
                        }
                    } else if ((e.character >= '0' && e.character <= '9')
                            || e.character == '-') {
                        // With empty text, e.start and e.end add nothing, so the character alone
                        // is the new text.
                        if (currentText.length() > 0) {
                            currentText = currentText.substring(0, e.start)
                                    + e.character
                                    + currentText.substring(e.end);
                        } else {
                            currentText = new Character(e.character).toString();
                        }
                    } else {
                        // Letters, spaces and other characters are refused outright, without any
                        // range check.
                        e.doit = false; // disallow the action
                        Display.getCurrent().beep();
                        return;
                    }
                    break;
                }

                // Some verification for max and min
                if (currentText.length() > 0) {
                    try {
                        // A lone "-" or a number past the int range fails to parse and is refused.
                        // So a negative number cannot be typed starting with the minus sign into
                        // empty text.
                        int potentialInt = Integer.parseInt(currentText);
                        e.doit = (potentialInt >= getMin())
                                && (potentialInt <= getMax());
                    } catch (NumberFormatException nfe) {
                        // Invalid integer entered
                        Display.getCurrent().beep();
                        e.doit = false;
                    }
                }
            }
        });

        // Build the inner set of buttons.
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        Composite buttonBar = part.getManagedForm().getToolkit()
                .createComposite(getComposite());
        buttonBar.setLayout(layout);
        data = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL);
        // Makes the stacked up and down buttons together a little taller than the text.
        data.heightHint = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + 4;
        buttonBar.setLayoutData(data);
        buttonBar.setMenu(AbstractEditor.getMenuManager()
                .createContextMenu(buttonBar));
        data = new GridData(GridData.FILL_BOTH);
        data.widthHint = SPIN_BUTTON_WIDTH;

        upButton = new Button(buttonBar, SWT.FLAT);
        part.getManagedForm().getToolkit().adapt(upButton, true, false);
        upButton.setImage(ImageManager.getImage("up.gif")); //$NON-NLS-1$
        upButton.setLayoutData(data);
        upButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(
                upButton));
        setHelp(upButton);
        upButton.addKeyListener(this);
        // Pressing starts a ButtonHandler that repeats the step while the mouse is held down. Any
        // handler still running is cancelled first. Holding Ctrl steps by a page instead of by one
        // increment.
        upButton.addMouseListener(new MouseAdapter() {
          public void mouseDown(MouseEvent me) {
                if (buttonHandler != null) {
                    buttonHandler.cancel();
                }
                Event e = new Event();
                e.keyCode = ((me.stateMask & SWT.CTRL) == SWT.CTRL) ? SWT.PAGE_UP
                        : SWT.ARROW_UP;
                e.widget = upButton;
                buttonHandler = new ButtonHandler(e);
            }

          // Releasing the mouse stops the repeat. The field is cleared so a later press starts
          // fresh.
          public void mouseUp(MouseEvent me) {
                if (buttonHandler != null) {
                    buttonHandler.cancel();
                    buttonHandler = null;
                }

            }

        });

        CorePlugin.setAccessibleName(upButton, UiPlugin
                .getResourceString("field_list_up_label"));

        data = new GridData(GridData.FILL_BOTH);
        data.widthHint = SPIN_BUTTON_WIDTH;
        downButton = new Button(buttonBar, SWT.FLAT);
        part.getManagedForm().getToolkit().adapt(downButton, true, false);
        downButton.setImage(ImageManager.getImage("down.gif")); //$NON-NLS-1$
        downButton.setLayoutData(data);
        downButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(
                downButton));
        setHelp(downButton);
        downButton.addKeyListener(this);
        downButton.addMouseListener(new MouseAdapter() {
          public void mouseDown(MouseEvent me) {
                if (buttonHandler != null) {
                    buttonHandler.cancel();
                }
                Event e = new Event();
                e.keyCode = ((me.stateMask & SWT.CTRL) == SWT.CTRL) ? SWT.PAGE_DOWN
                        : SWT.ARROW_DOWN;
                e.widget = downButton;
                buttonHandler = new ButtonHandler(e);
            }

          public void mouseUp(MouseEvent me) {
                if (buttonHandler != null) {
                    buttonHandler.cancel();
                    buttonHandler = null;
                }
            }

        });
        CorePlugin.setAccessibleName(downButton, UiPlugin
                .getResourceString("field_list_down_label"));
        
    }

    @Override
    public void doSetModel() {
        // Must do nothing; all of the listeners are set up in the constructor.
    }

    @Override
    public void handleViewChange(ViewChangeEvent event) {
        UiPlugin.syncExec(new Runnable() {

            public void run() {
                if (!getComposite().isDisposed()) {
                    text.setEnabled(getModel() != null && getModel().isActive());
                    upButton.setEnabled(getModel() != null && getModel().isActive());
                    downButton.setEnabled(getModel() != null && getModel().isActive());
                    // Bounds are reset first, so bounds from a validator that was since removed do
                    // not linger.
                    setMin(Integer.MIN_VALUE);
                    setMax(Integer.MAX_VALUE);

                    if (getModel() != null && getModel().getValidator() != null) {
                        setMin(getModel().getValidator().getMinimumValue());
                        setMax(getModel().getValidator().getMaximumValue());

                        // Just in case the min > max for whatever reason, swap
                        if (getMin() > getMax()) {
                            int tmp = getMin();
                            setMin(getMax());
                            setMax(tmp);
                        }
                    }

                    // Allow pgUp/pgDown to be some large increment
                    setPage((int) Math.sqrt(getMax() - getMin())); // NOSONAR

                    // Couldn't up the increment, so reset back to
                    // smallest possible increment.
                    if (getPage() <= 0) {
                        setPage(1);
                    }
                }
            }

        });
        super.handleViewChange(event);
    }

    /**
     * Handles the changed value of a spin field Model
     * 
     * @param event
     *            - the event to handle
     */
    public void handleContentChange(final ContentChangeEvent event) {
        UiPlugin.syncExec(new Runnable() {

            public void run() {
                if (!getComposite().isDisposed()
                        && event.getModel() == getModel()) {
                    // The modify listener is off while the text is set from the model, so the
                    // value is not written back.
                    text.removeModifyListener(modifyListener);

                    if (getModel() != null && getModel().isActive()) {
                        try {
                            // Normalizes the model's text through Integer, e.g. "007" shows as
                            // "7". Text that is not an integer clears the field.
                            text.setText(new Integer(getModel().getValue()
                                    .toString()).toString());
                        } catch (NumberFormatException nfe) {
                            // Unknown state, so clear it!
                            text.setText(""); //$NON-NLS-1$
                        }
                    } else {
                        // No model, no value!
                        text.setText(""); //$NON-NLS-1$
                    }
                    text.addModifyListener(modifyListener);
                }
            }

        });
    }

    // ***************************************************************************
    // Key listener
    // ***************************************************************************

    /**
     * Default key listener. Handles only what keys should increment or
     * decrement the value.
     * 
     * @param event
     *            - key event
     */
    public void keyPressed(KeyEvent event) {
        switch (event.keyCode) {
        case SWT.ARROW_UP:
            // keypad up arrow key
            increment(event, getIncrement(), getMin());
            break;
        case SWT.ARROW_DOWN:
            // keypad down arrow key
            increment(event, -getIncrement(), getMax());
            break;
        case SWT.PAGE_UP:
            // keypad pgUp key
            increment(event, getPage(), getMin());
            break;
        case SWT.PAGE_DOWN:
            // keypad pgDown key
            increment(event, -getPage(), getMax());
            break;
        // Space on a focused spin button acts like clicking it once.
        case ' ':
            if (event.widget == upButton) {
                increment(event, getIncrement(), getMin());
            } else if (event.widget == downButton) {
                increment(event, -getIncrement(), getMax());
            }
            break;
        default:
            // Do nothing for other keys
            break;
        }
    }

    /**
     * Required by the KeyListener Interface
     * 
     * @param event
     *            - key event
     */
    public void keyReleased(KeyEvent event) {
        // do nothing
    }

    /**
     * Perform the actual increment functionality.
     * 
     * @param event
     *            - the event
     * @param increment
     *            - the increment to apply
     * @param defaultValue
     *            - the default value if the text setting is out of range
     */
    private void increment(KeyEvent event, int increment, int defaultValue) {
        // With empty text the step is not applied. The field is set straight to the default bound.
        if (text.getText().equals(""))
            text.setText(Integer.toString(defaultValue));
        else {
            // Text that does not parse is treated as 0 before the step.
            int number = 0;

            try {
                number = Integer.parseInt(text.getText());
            } catch (NumberFormatException e) {
                // not an integer, so start from zero
            }

            int value = number + increment;

            // Value out of range, reset back to default value
            if (value > getMax() || value < getMin()) {
                value = defaultValue;
            }

            // setText passes through the verify and modify listeners, so the new value is
            // range-checked and stored in the model.
            text.setText(Integer.toString(value));
        }

        // Move the focus to the button matching the direction
        if ((increment < 0) && (event.widget == upButton)) {
            downButton.forceFocus();
        } else if ((increment > 0) && (event.widget == downButton)) {
            upButton.forceFocus();
        }

        // Make sure all text is selected
        if (event.widget == text) {
            // All text is selected so that the next typed digit replaces the value.
            text.selectAll();
        }
    }

    // Private set/get methods

    /**
     * Set min
     * 
     * @param minimum
     *            - the minimum
     */
    private void setMin(int minimum) {
        min = minimum;
    }

    /**
     * Get min
     * 
     * @return int - Min value
     */
    private int getMin() {
        return min;
    }

    /**
     * Set max
     * 
     * @param maximum
     *            - the max
     */
    private void setMax(int maximum) {
        max = maximum;
    }

    /**
     * Get max
     * 
     * @return int - Max value
     */
    private int getMax() {
        return max;
    }

    /**
     * Set increment
     * 
     * @param inc
     *            - the increment
     */
    private void setIncrement(int inc) {
        increment = inc;
    }

    /**
     * Get increment
     * 
     * @return int - Increment value
     */
    private int getIncrement() {
        return increment;
    }

    /**
     * Set page increment
     * 
     * @param pageIncrement
     *            - the page increment
     */
    private void setPage(int pageIncrement) {
        page = pageIncrement;
    }

    /**
     * Get page
     * 
     * @return int - Page increment value
     */
    private int getPage() {
        return page;
    }

    /**
     * Repeats a button's key event while the mouse is held down, after an
     * initial delay.
     * 
     */
    public class ButtonHandler implements Runnable {
        // time in ms to wait for first and subsequent
        public final static long INITIAL_DELAY = 500;
        public final static long TYPOMATIC_DELAY = 100;
        private Event e = null;
        private boolean keepGoing = true;
        /**
         * The display is captured here, on the UI thread that builds the handler, since the worker
         * thread has no current display.
         */
        private Display myDisplay = Display.getCurrent();
        private Thread myThread = null;

        public ButtonHandler(Event e) {
            this.e = e;
            // The repeat thread starts as soon as the handler is built. Only cancel stops it.
            myThread = new Thread(this);
            myThread.start();
        }

        /**
         * Cancel the thread. This will DISCARD the thread.
         * 
         */
        public void cancel() {
            // The interrupt wakes the thread from its sleep, so the repeat stops at once, not
            // after the delay.
            keepGoing = false;
            if (myThread != null) {
              myThread.interrupt();
            }
        }

        private void doButton() {
            // Widgets may only be touched on the UI thread, so each step is posted there.
            myDisplay.asyncExec(new Runnable() {
                public void run() {
                    // The synthetic event carries only the key code and the source widget, and
                    // keyPressed uses just these.
                    keyPressed(new KeyEvent(e));
                }
            });
        }

        public void run() {
            // Fire once right away
            doButton();

            try {
                // Wait before repeating
                Thread.sleep(ButtonHandler.INITIAL_DELAY);

                // Repeat as though new key presses while this handler is current
                while (keepGoing && !Thread.interrupted()) {
                    // A handler that has been replaced as the current one stops repeating, even if
                    // it was never cancelled.
                    if (buttonHandler == this) {
                        doButton();
                        Thread.sleep(ButtonHandler.TYPOMATIC_DELAY);
                    } else {
                        keepGoing = false;
                    }
                }
            } catch (InterruptedException e) {
                // do nothing
            }
        }
    }
}
