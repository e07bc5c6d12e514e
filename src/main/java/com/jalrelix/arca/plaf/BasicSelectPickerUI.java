/*
 * Lays out a JASelectPicker as a button at child index 0 on the east side and the picker's editor
 * at child index 1 filling the center. The button uses the UIManager icon when one exists and
 * shows "..." otherwise. A listener on the EDITOR property swaps a new editor into slot 1.
 * uninstallUI undoes the listener, the border and the children. The baseline comes from the
 * editor, moved down by the picker's top inset.
 */
package com.jalrelix.arca.plaf;

import com.jalrelix.arca.JASelectPicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * Monta o JASelectPicker: o botão no filho 0, à direita, e o editor no filho 1, ocupando o resto.
 */
public class BasicSelectPickerUI extends SelectPickerUI {

    /**
     * The picker is set by installUI and cleared by uninstallUI. getBaseline and the editor
     * listener both need it to be non-null.
     */
    protected JASelectPicker picker;
    private PropertyChangeListener editorListener;

    public static ComponentUI createUI(JComponent c) {
        return new BasicSelectPickerUI();
    }

    @Override
    public void installUI(JComponent c) {
        picker = (JASelectPicker) c;
        JButton botao = new JButton();
        Icon icone = UIManager.getIcon("JASelectPicker.arrowIcon");
        if (icone != null) {
            botao.setIcon(icone);
        } else {
            botao.setText("...");
        }
        botao.setMargin(new Insets(0, 1, 0, 1));
        picker.setLayout(new BorderLayout());
        // The indexes are given explicitly because the editor listener removes child 1 by position
        // and code elsewhere reaches the button as child 0.
        picker.add(botao, BorderLayout.EAST, 0);
        picker.add(picker.getEditor(), BorderLayout.CENTER, 1);
        LookAndFeel.installBorder(picker, "JASelectPicker.border");

        // Um novo editor (setEditor) toma o lugar do filho 1.
        editorListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // The old editor is removed by position, not by the event's old value, so the
                // editor must still be child 1.
                picker.remove(1);
                picker.add((Component) evt.getNewValue(), BorderLayout.CENTER, 1);
                picker.revalidate();
            }
        };
        picker.addPropertyChangeListener(JASelectPicker.EDITOR, editorListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        picker.removePropertyChangeListener(JASelectPicker.EDITOR, editorListener);
        LookAndFeel.uninstallBorder(picker);
        // removeAll drops the button and the editor, so a later installUI does not add a second
        // copy of each.
        picker.removeAll();
        picker = null;
    }

    @Override
    public String getValue(String inString) {
        return inString;
    }

    @Override
    public int getBaseline(int width, int height) {
        Insets insets = picker.getInsets();
        // The editor is measured inside the insets. A 100-pixel width with insets of 2 on each
        // side gives 96.
        int baseline = picker.getEditor().getBaseline(width - insets.left - insets.right,
                height - insets.top - insets.bottom);
        // A negative value means the editor has no baseline and is returned as is. Otherwise the
        // top inset is added, so a baseline of 12 with a top inset of 2 returns 14.
        return baseline < 0 ? baseline : baseline + insets.top;
    }
}
