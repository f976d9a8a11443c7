/*
 * Wraps a number spinner whose range is fixed at construction and which starts at the minimum. The
 * model's change listener updates the value field and fires "value", so setValue only writes the
 * model and relies on that listener.
 */
package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.common.XIVComponents.spinner.XIVSpinner;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A number spinner in a panel, between a minimum and a maximum. A change fires "value".
 */
public class XIVSpinObject extends JPanel
{
   private static final long serialVersionUID = 11L;

   private final XIVSpinner spinner;
   private final SpinnerNumberModel model;
   private int value;

   public XIVSpinObject(int min, int max)
   {
      super(new BorderLayout());
      setOpaque(false);
      value = min;
      // SpinnerNumberModel rejects a min greater than max with an IllegalArgumentException.
      model = new SpinnerNumberModel(min, min, max, 1);
      spinner = new XIVSpinner(model);
      // The "#" pattern shows whole numbers without grouping, as 1000 rather than 1,000.
      spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
      add(spinner, BorderLayout.CENTER);
      spinner.addChangeListener(new ChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            int oldValue = value;
            value = ((Number) model.getValue()).intValue();
            firePropertyChange("value", oldValue, value);
         }
      });
   }

   public int getValue()
   {
      return value;
   }

   public void setValue(int newValue)
   {
      // Setting the current value fires neither a change nor "value".
      model.setValue(newValue);
   }

   public void setFieldFont(Font font)
   {
      ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setFont(font);
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      if (spinner != null)
         spinner.setEnabled(enabled);
   }
}
