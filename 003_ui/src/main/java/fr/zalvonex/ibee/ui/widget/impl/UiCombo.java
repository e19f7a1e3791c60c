/*
 * Keeps combo options in an array that is replaced on each change, plus a selection index where -1
 * means nothing selected. setOptions and clearOptions reset the index to -1, while addOption keeps
 * it. Subclasses call notifySelectionChanged to store a new index and pass the resolved option to
 * listeners added through addSelectionListener.
 */
package fr.zalvonex.ibee.ui.widget.impl;

import fr.zalvonex.ibee.ui.widget.IUiCombo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class managing a simple (select-oriented) combo.
 */
public abstract class UiCombo implements IUiCombo
{
   protected List<ISelectionListener> selectionListeners;
   protected Object[] options;
   protected ILabelGetter labelGetter;
   protected int selectionIndex = -1;
   
   public UiCombo()
   {
      this.options = new Object[0];
      this.selectionIndex = -1;
   }
   

   @Override
   public void setOptions(Object[] options)
   {
      this.options = options;
      this.selectionIndex = -1;
   }

   @Override
   public void setLabelGetter(ILabelGetter labelGetter)
   {
      this.labelGetter = labelGetter;
   }

   public void addSelectionListener(ISelectionListener selectionListener)
   {
      // The list is created on first add, so getSelectionListeners returns null until a listener
      // exists.
      if (this.selectionListeners == null)
         this.selectionListeners = new ArrayList<>();
      
      this.selectionListeners.add(selectionListener);
   }
   
   public List<ISelectionListener> getSelectionListeners()
   {
      return this.selectionListeners;
   }
   
   /**
    * Notify listeners of a value change.
    * @param selectionIndex new selection index.
    */
   protected void notifySelectionChanged(int selectionIndex)
   {
      // Stored before notifying, and even with no listeners, so getSelection inside a listener
      // sees the new option.
      this.selectionIndex = selectionIndex;
      
      if (this.selectionListeners == null)
         return;
      
      Object option = getSelection();
      for (ISelectionListener listener: this.selectionListeners)
      {
         listener.selectionChanged(option);
      }      
   }
   
   @Override
   public Object getSelection()
   {
      Object option = null;
      
      // Out-of-range indexes, such as -1 or one set by setSelectionIndex, give null instead of
      // throwing.
      if (this.selectionIndex >= 0 && this.selectionIndex < this.options.length)
         option = this.options[this.selectionIndex];
      
      return option;
   }
   
   @Override
   public int getSelectionIndex()
   {
      return this.selectionIndex;
   }
   
   @Override
   public void setSelectionIndex(int index)
   {
      this.selectionIndex = index;
   }


   @Override
   public void setSelection(Object option)
   {
      // Matching is by identity, not equals; with options {a, b, a}, selecting a gives index 2
      // because the last match wins, and no match leaves -1.
      this.selectionIndex = -1;
      
      int index = 0;
      for (Object o: this.options)
      {
         if (o == option)
            this.selectionIndex = index;
         
         index++;
      }
   }

   @Override
   public void clearOptions()
   {
      this.options = new Object[0];
      this.selectionIndex = -1;
   }


   @Override
   public void addOption(Object option)
   {
      // A length-2 array becomes length 3 with the new option at index 2.
      Object[] newOptions = new Object[this.options.length+1];
      
      int index = 0;
      for (Object old: this.options)
      {
         newOptions[index] = old;
         index ++;
      }
      
      newOptions[index] = option;
      this.options = newOptions;
   }
   
   // ------------------------------------------------------------------
   
   public interface ISelectionListener
   {
      void selectionChanged(Object option);
   }
}
