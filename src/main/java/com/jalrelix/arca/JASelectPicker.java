/*
 * Lookup field made of a button and a masked text field, laid out by the SelectPickerUI whose
 * addon the static block contributes. Clicking the button, double-clicking the field or releasing
 * F4 fires an action with command SELECT_KEY to the listeners kept in listenerMap, so a caller can
 * open a chooser. The choice comes back through setValue or selecionarObjeto, which store the
 * object, show its id or a description in the editor and show its toString in the optional label.
 * Mask, zerofill and remove settings are all forwarded to the editor.
 */
package com.jalrelix.arca;

import com.jalrelix.arca.event.ISelecao;
import com.jalrelix.arca.plaf.SelectPickerAddon;
import com.jalrelix.arca.plaf.SelectPickerUI;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.jdesktop.swingx.event.EventListenerMap;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;
import org.jdesktop.swingx.util.Contract;

public class JASelectPicker<T> extends JComponent implements ISelecao {

    /**
     * The selected object, returned with an unchecked cast by getValue.
     */
    protected Object o;
    public static final String uiClassID = "SelectPickerUI";
    protected boolean isEditable = false;
    protected String actionCommand = "selectPickerChanged";
    public static final String EDITOR = "editor";
    protected JLabel label;
    /**
     * Holds the registered action listeners; getListeners consults it before the JComponent
     * listener list.
     */
    private EventListenerMap listenerMap;
    public static final String SELECT_KEY = "selectPickerCommand";
    /**
     * The text editor; getEditor casts it to JAMaskTextField, so every mask, remove and zerofill
     * call reaches it through that cast.
     */
    private JATextField _valueField = new JAMaskTextField();
    private boolean remove = true;
    private boolean zerofill = false;

    static {
        LookAndFeelAddons.contribute(new SelectPickerAddon());
    }

    public JASelectPicker() {

        init();
        // Must run before addActionListener, which reaches the button and the text field as
        // children 0 and 1.
        updateUI();
        invalidate();
        repaint();
        addActionListener();

    }

    private void init() {
        listenerMap = new EventListenerMap();
    }

    public JASelectPicker(JLabel label) {
        this();
        this.label = label;
    }

    public void setLabel(JLabel label) {
        this.label = label;
    }

    public JLabel getLabel() {
        return this.label;
    }

    /**
     * Empties the label and the text field at child 1; the stored object is left unchanged.
     */
    public void clear() {
        if (this.label != null) {
            label.setText("");
        }
        ((JATextField) getComponent(1)).setText("");

    }

    /**
     * Choice the value.
     *
     * @param o The object.
     * @param id The id of object
     */
    public void setValue(T o, Object id) {
        setValue(o, id == null ? null : id.toString());
    }

    private void setValue(T o, String id) {
        // The property change reports the editor's previous value as old and the new object as
        // new; a null id shows as empty text.
        Object old = getEditor().getValue();
        this.o = o;
        firePropertyChange("value", old, o);
        getEditor().setValue((id == null) ? "" : id);
        if (this.label != null) {
            label.setText((o == null) ? "" : o.toString());

        }
    }

    /**
     * Choice the value.
     *
     * @param o The object.
     * @param id The id of object
     * @param description Description
     */
    public void setValue(T o, String id, String description) {
        // Same steps as the id variant, except the editor shows description instead of the id.
        Object old = getEditor().getValue();
        this.o = o;
        firePropertyChange("value", old, o);
        getEditor().setValue(description);
        if (this.label != null) {
            label.setText((o == null) ? "" : o.toString());

        }
    }

    /**
     * Return the value.
     *
     * @return object
     */
    public T getValue() {

        return (T) o;
    }

    public void setText(String text) {
        getEditor().setText(text);
    }

    public String getText() {
        return getEditor().getText();
    }

    public void setEditor(JATextField editor) {
        Contract.asNotNull(editor, "editor must not be null");
        JATextField oldEditor = _valueField;
        _valueField = editor;
        firePropertyChange(EDITOR, oldEditor, _valueField);
    }

    public boolean isRemove() {
        return getEditor().isRemove();
    }

    public void setRemove(boolean remove) {
        getEditor().setRemove(remove);
    }

    public boolean isZerofill() {
        return getEditor().isZerofill();
    }

    public void setZerofill(boolean zerofill) {

        getEditor().setZerofill(zerofill);
    }

    public void setFormatter(String formatter) {
        getEditor().setFormatter(formatter);
    }

    public JAMaskTextField getEditor() {

        return (JAMaskTextField) _valueField;

    }

    public void setDocument(Document doc) {
        getEditor().setDocument(doc);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    @Override
    public void updateUI() {
        setUI(LookAndFeelAddons.getUI(this, SelectPickerUI.class));

    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    @Override
    public int getBaseline(int width, int height) {
        return ((SelectPickerUI) ui).getBaseline(width, height);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables only the button and the text field; super.setEnabled is not called,
        // so this component's own enabled flag stays as it was.
        getComponent(0).setEnabled(enabled);
        getComponent(1).setEnabled(enabled);
    }

    @Override
    public void requestFocus() {
        getEditor().requestFocus();
    }

    /**
     * Focus listeners go to the text field at child 1, not to this component.
     */
    @Override
    public synchronized void addFocusListener(FocusListener l) {
        ((JATextField) getComponent(1)).addFocusListener(l);
    }

    private void addActionListener() {

        AbstractAction action = new AbstractAction("F4") {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireActionPerformed(SELECT_KEY);
            }
        };
        ((JButton) getComponent(0)).addActionListener(action);
        ((JTextField) getComponent(1)).addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double click starts the selection.
                if (e.getClickCount() == 2) {
                    fireActionPerformed(SELECT_KEY);
                }

                super.mouseClicked(e);
            }
        });

        ((JTextField) getComponent(1)).addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F4) {
                    fireActionPerformed(SELECT_KEY);
                }
                super.keyReleased(e);
            }
        });

    }

    /**
     * Adds an action listener
     *
     * @param l ActionListener
     */
    public void addActionListener(ActionListener l) {
        this.listenerMap.add(ActionListener.class, l);
    }

    /**
     * Removes an action listener
     *
     * @param l ActionListener
     */
    public void removeActionListener(ActionListener l) {
        this.listenerMap.remove(ActionListener.class, l);
    }

    /**
     * Returns the registered listeners of the given type
     *
     * @param listenerType class type
     * @return EventListner array
     */
    @Override
    public <T extends EventListener> T[] getListeners(Class<T> listenerType) {
        List<T> listeners = listenerMap.getListeners(listenerType);
        T[] result;

        // Falls back to JComponent's own listener list only when listenerMap has none of the
        // requested type.
        if (!listeners.isEmpty()) {
            result = (T[]) Array.newInstance(listenerType, listeners.size());
            result = listeners.toArray(result);
        } else {
            result = super.getListeners(listenerType);
        }

        return result;
    }

    /**
     * Fires an action event to the registered action listeners
     *
     * @param actionCommand String
     */
    protected void fireActionPerformed(String actionCommand) {

        ActionListener[] listeners = getListeners(ActionListener.class);
        // One event is created on the first listener and shared by all of them; with no listeners
        // none is built.
        ActionEvent e = null;
        for (ActionListener listener : listeners) {

            if (e == null) {
                e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand);
            }
            listener.actionPerformed(e);
        }
    }

    @Override
    public void selecionarObjeto(Object objeto, String id) {
        // ISelecao entry point: a chooser hands the chosen object and its id back here.
        setValue((T) objeto, id);

    }
}
