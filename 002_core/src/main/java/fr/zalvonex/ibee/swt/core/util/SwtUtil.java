/*
 * Wraps SWT and JFace dialogs, message boxes and display-thread handoff so that prompts and
 * background work can be started from any thread. Each blocking run_in_gui overload checks whether
 * it is already on the shell's display thread. If it is, it calls the work directly. If not, it
 * waits on Display.syncExec and carries the result or exception back through an AsyncObject or
 * Sync_Object holder. The prompt methods build their dialogs inside run_in_gui, while confirm,
 * info, warning and error open a MessageBox on the calling thread. A static map caches one SWT
 * color per diagram Color, and small helpers build grid layouts, toggle whole control trees and
 * tint fields by validation state.
 */
package fr.zalvonex.ibee.swt.core.util;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.swt.core.dialog.ICallable;
import fr.zalvonex.ibee.swt.core.dialog.ICallableWithProgress;
import fr.zalvonex.ibee.swt.core.dialog.ICallableWithoutError;
import fr.zalvonex.ibee.swt.core.dialog.IRunnable;
import fr.zalvonex.ibee.swt.core.dialog.IRunnableWithProgress;
import fr.zalvonex.ibee.swt.core.dialog.IRunnableWithoutError;
import fr.zalvonex.ibee.swt.core.dialog.SwtConfirmationDlg;
import fr.zalvonex.ibee.util.file.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SwtUtil
{
   /**
    * Modal dialog with a scrollable multi-line text box. value holds the initial text, then after
    * a button press the entered text on OK or null on any other button.
    */
   public static class InputDialog extends Dialog
   {
      private Text   text;
      private String value;
      private String title;

      public InputDialog(Shell parentShell, String title, String value)
      {
         super(parentShell);
         this.title = title;
         this.value = value;
         // Replaces the inherited shell style so the dialog can be closed and resized.
         setShellStyle(SWT.CLOSE | SWT.RESIZE);
      }

      @Override
      protected boolean isResizable()
      {
         return true;
      }

      @Override
      protected void buttonPressed(int buttonId)
      {
         // The text must be read here, before super closes the dialog and disposes the Text
         // widget.
         if (buttonId == IDialogConstants.OK_ID)
            value = text.getText();
         else
            value = null;
         super.buttonPressed(buttonId);
      }

      @Override
      protected void configureShell(Shell shell)
      {
         super.configureShell(shell);
         if (title != null)
            shell.setText(title);
      }

      @Override
      protected Point getInitialSize()
      {
         // Keeps the preferred size but enforces a 300x200 minimum, so a preferred 250x120 becomes
         // 300x200 while 400x150 becomes 400x200.
         Point pt = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
         if (pt.y < 200)
            pt.y = 200;
         if (pt.x < 300)
            pt.x = 300;
         return pt;
      }

      @Override
      protected Control createDialogArea(Composite parent)
      {
         Composite composite = (Composite) super.createDialogArea(parent);

         text = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
         text.setLayoutData(new GridData(GridData.FILL_BOTH));
         // A null initial value shows an empty box because SWT's Text.setText rejects null.
         text.setText(value == null ? "" : value);
         text.setFocus();

         applyDialogFont(composite);
         return composite;
      }

      /**
       * Meaningful only after open() has returned, which is how prompt_text uses it.
       */
      String getValue()
      {
         return value;
      }
   }

   /**
    * One allocated SWT color per diagram Color, kept for the life of the class. Lookups depend on
    * the diagram Color's equals and hashCode.
    */
   private static Map<Color, org.eclipse.swt.graphics.Color> s_swtColors = new HashMap<Color, org.eclipse.swt.graphics.Color>();

   /**
    * Installs a process-wide handler. InterruptedException is ignored. Anything else is shown in
    * an error dialog on the shell's display thread, then logged, and its stack trace is printed
    * unless it is an IbeeException.
    */
   public static void activateDefaultExceptionHandler(final Shell shell)
   {
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
      {
         @Override
         public void uncaughtException(Thread t, final Throwable e)
         {
            if (e instanceof InterruptedException)
            {
               return;
            }
            // From a worker thread this blocks the failing thread until showError returns on the
            // display thread.
            run_in_gui(new IRunnable()
            {
               @Override
               public void run()
               {
                  showError(e, shell);
               }
            }, shell);
            if (!(e instanceof IbeeException))
               e.printStackTrace();
            Logger.log(e);
         }
      });
   }

   /**
    * Only a YES answer gives true; any other result of open() gives false.
    */
   public static boolean confirm(String title, String question, Shell shell)
   {
      MessageBox messageBox = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
      messageBox.setMessage(question);
      messageBox.setText(title);

      int response = messageBox.open();

      if (response == SWT.YES)
         return true;
      else
         return false;
   }

   /**
    * Returns the raw SWT code, so callers compare it with SWT.YES, SWT.NO or SWT.CANCEL.
    */
   public static int confirm_with_cancel(String title, String question, Shell shell)
   {
      MessageBox messageBox = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
      messageBox.setMessage(question);
      messageBox.setText(title);

      return messageBox.open();
   }

   public static void info(String title, String message, Shell shell)
   {
      MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
      messageBox.setMessage(message);
      messageBox.setText(title);
      messageBox.open();
   }

   public static void warning(String title, String message, Shell shell)
   {
      MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
      messageBox.setMessage(message);
      messageBox.setText(title);
      messageBox.open();
   }

   public static void error(String title, String message, Shell shell)
   {
      MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
      messageBox.setMessage(message);
      messageBox.setText(title);
      messageBox.open();
   }

   public static void error(String title, Exception e, Shell shell)
   {
      MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
      // An exception without a message, such as a bare NullPointerException, shows its toString()
      // instead.
      messageBox.setMessage(e.getMessage() != null ? e.getMessage() : e.toString());
      messageBox.setText(title);
      messageBox.open();
   }

   /**
    * Sets all six margin fields to the same value. Columns are not forced to equal width.
    */
   public static GridLayout createLayout(int cols, int margin)
   {
      GridLayout layout = new GridLayout(cols, false);
      layout.marginBottom = margin;
      layout.marginTop = margin;
      layout.marginLeft = margin;
      layout.marginRight = margin;
      layout.marginWidth = margin;
      layout.marginHeight = margin;
      return layout;
   }

   public static void showInfo(String title, String msg, Shell shell)
   {
      SwtConfirmationDlg.info(title, msg, shell);
   }

   /**
    * Picks the first non-null text in this order: the exception's message, then its direct cause's
    * message, then toString(). A wrapper with no message around an IOException("disk full") shows
    * "disk full". Only one level of cause is inspected.
    */
   public static void showError(Throwable e, Shell shell)
   {
      String msg = e.getMessage();

      if (msg == null)
      {
         Throwable t = e.getCause();
         if (t != null)
            msg = t.getMessage();
      }

      if (msg == null)
         msg = e.toString();

      showError("Error", msg, shell);
   }

   public static void showError(String msg, Shell shell)
   {
      showError("Error", msg, shell);
   }

   public static void showError(String title, String msg, Shell shell)
   {
      SwtConfirmationDlg.error(title, msg, shell);
   }

   /**
    * Returns the edited text on OK and null when the dialog is cancelled or closed.
    */
   public static String prompt_text(final String title, final String value, final Shell shell)
   {
      return run_in_gui(new ICallableWithoutError<String>()
      {
         @Override
         public String call()
         {
            InputDialog idlg = new InputDialog(shell, title, value);
            return idlg.open() == IDialogConstants.OK_ID ? idlg.getValue() : null;
         }
      }, shell);
   }

   public static String prompt_dir_path(final String title, final String pre_path, final Shell shell,
         final int style, final String[] ext)
   {
      return run_in_gui(new ICallableWithoutError<String>()
      {
         @Override
         public String call()
         {
            DirectoryDialog dir_dialog = new DirectoryDialog(shell, style);

            String file_path = pre_path;

            // The starting directory is applied only when pre_path exists. Otherwise the dialog
            // opens at its default location.
            if (file_path != null && FileUtil.fileExists(file_path))
               dir_dialog.setFilterPath(file_path);
            dir_dialog.setText(title);

            return dir_dialog.open();
         }
      }, shell);
   }

   public static String prompt_dir_path_read(String title, String pre_path, Shell shell)
   {
      return prompt_dir_path_read(title, pre_path, shell, null);
   }

   public static String prompt_dir_path_read(String title, String pre_path, Shell shell, String ext[])
   {
      return prompt_dir_path(title, pre_path, shell, SWT.OPEN, ext);
   }

   public static String prompt_dir_path_save(String title, String pre_path, Shell shell)
   {
      return prompt_dir_path_save(title, pre_path, shell, null);
   }

   public static String prompt_dir_path_save(String title, String pre_path, Shell shell, String[] ext)
   {
      return prompt_dir_path(title, pre_path, shell, SWT.SAVE, ext);
   }

   public static String prompt_file_path(final String title, final String pre_path, final Shell shell,
         final int style, final String[] ext, final String extNames[])
   {
      return run_in_gui(new ICallableWithoutError<String>()
      {
         @Override
         public String call()
         {
            FileDialog file_dialog = new FileDialog(shell, style);

            String file_path = pre_path;

            // An existing directory becomes the filter path and clears file_path, so no file name
            // is pre-filled. A file or a missing path uses its parent as the filter path and keeps
            // its name. For "/tmp/out/report.csv", the dialog opens in /tmp/out if that exists,
            // with "report.csv" filled in.
            if (file_path != null && file_path.length() > 0)
            {
               File test = new File(file_path);
               File dir = test;
               if (!test.exists() || test.isFile())
                  dir = test.getParentFile();
               else
                  file_path = null;
               if (dir != null && dir.exists() && dir.isDirectory())
                  file_dialog.setFilterPath(dir.getAbsolutePath());
            }

            if (ext != null)
            {
               file_dialog.setFilterExtensions(ext);
               // Filter names are applied only together with extensions, in the same order.
               if (extNames != null)
                  file_dialog.setFilterNames(extNames);
            }
            file_dialog.setText(title);
            if (file_path != null)
               file_dialog.setFileName(FileUtil.extractFileName(file_path));

            // Preselects the filter whose pattern equals "*." plus pre_path's extension, ignoring
            // case, so "a.XML" selects an entry "*.xml". A combined entry such as "*.xml;*.txt" is
            // never matched.
            if (ext != null && pre_path != null)
            {
               String current_ext = "*." + FileUtil.getExtension(pre_path);
               for (int i = 0; i < ext.length; i++)
               {
                  if (ext[i].equalsIgnoreCase(current_ext))
                  {
                     file_dialog.setFilterIndex(i);
                     break;
                  }
               }
            }

            return file_dialog.open();
         }
      }, shell);
   }

   public static String prompt_file_path_read(String title, String pre_path, Shell shell)
   {
      return prompt_file_path(title, pre_path, shell, SWT.OPEN, null, null);
   }

   public static String prompt_file_path_read(String title, String pre_path, Shell shell, String[] ext, String extNames[])
   {
      return prompt_file_path(title, pre_path, shell, SWT.OPEN, ext, extNames);
   }

   public static String prompt_file_path_save(String title, String pre_path, Shell shell)
   {
      return prompt_file_path_save(title, pre_path, shell, true, null, null);
   }

   public static String prompt_file_path_save(String title, String pre_path, Shell shell, String[] ext, String extNames[])
   {
      return prompt_file_path_save(title, pre_path, shell, true, ext, extNames);
   }

   /**
    * First shows the save dialog, then runs the overwrite check as a separate display-thread call.
    * Null is returned for a cancelled or empty path, or when the user declines to overwrite an
    * existing file.
    */
   public static String prompt_file_path_save(String title, String pre_path, final Shell shell, final boolean confirm_overwrite, String[] ext, String extNames[])
   {
      final String path = prompt_file_path(title, pre_path, shell, SWT.SAVE, ext, extNames);

      return run_in_gui(new ICallableWithoutError<String>()
      {
         @Override
         public String call()
         {
            if (path == null || path.equals(""))
               return null;

            if (confirm_overwrite && new File(path).exists())
            {
               MessageBox mb = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_WARNING);
               mb.setMessage(path + " exists already. Overwrite?");
               if (mb.open() != SWT.YES)
                  return null;
            }

            return path;
         }
      }, shell);
   }

   /**
    * Adapts a result-returning task to the progress-dialog overload below and reads its result
    * from the holder once that call returns. monitor.done() runs even when call throws. A failure
    * surfaces as the IbeeException rethrown by that overload, in which case no result is returned.
    */
   public static <T> T run_in_gui(final ICallableWithProgress<T> func, Shell shell) throws Exception
   {
      final AsyncObject<T> result = new AsyncObject<T>();

      IRunnableWithProgress process = new IRunnableWithProgress()
      {
         @Override
         public void run(IProgressMonitor monitor)
         {
            try
            {
               result.result = func.call(monitor);
            }
            finally
            {
               monitor.done();
            }
         }
      };

      run_in_gui(process, shell);

      return result.result;
   }

   /**
    * On the display thread the task runs inline. Elsewhere syncExec blocks the caller until the
    * display thread has run it, and the holder carries the value across threads.
    */
   public static <T> T run_in_gui(final ICallableWithoutError<T> func, Shell shell)
   {
      if (shell.getDisplay().getThread() == Thread.currentThread())
         return func.call();

      final AsyncObject<T> result = new AsyncObject<T>();

      shell.getDisplay().syncExec(new Runnable()
      {
         @Override
         public void run()
         {
            result.result = func.call();
         }
      });

      return result.result;
   }

   /**
    * Any Exception raised on the display thread, checked or unchecked, is stored and rethrown in
    * the calling thread, so callers see the same exception either way.
    */
   public static <T> T run_in_gui(final ICallable<T> func, Shell shell) throws Exception
   {
      if (shell.getDisplay().getThread() == Thread.currentThread())
         return func.call();

      final AsyncObject<T> result = new AsyncObject<T>();

      shell.getDisplay().syncExec(new Runnable()
      {
         @Override
         public void run()
         {
            try
            {
               result.result = func.call();
            }
            catch (Exception e)
            {
               result.exception = e;
            }
         }
      });

      Exception e = result.exception;
      if (e != null)
         throw e;

      return result.result;
   }

   /**
    * Only IbeeException is carried back to the caller from the display thread; other unchecked
    * exceptions are not caught here.
    */
   public static void run_in_gui(final IRunnable func, Shell shell)
   {
      if (shell.getDisplay().getThread() == Thread.currentThread())
         func.run();
      else
      {
         final Sync_Object result = new Sync_Object();
         shell.getDisplay().syncExec(new Runnable()
         {
            @Override
            public void run()
            {
               try
               {
                  func.run();
               }
               catch (IbeeException e)
               {
                  result.exception = e;
               }
            }
         });

         if (result.exception != null)
            throw result.exception;
      }
   }

   /**
    * Always opens a ProgressMonitorDialog with fork and cancel enabled, so the process runs off
    * the display thread while the dialog shows progress. An IbeeException from the process is
    * stored directly. Any exception from dialog.run is wrapped in a new IbeeException. Either one
    * is rethrown to the caller after the dialog ends.
    */
   public static void run_in_gui(final IRunnableWithProgress process, Shell shell)
   {
      final Sync_Object result = new Sync_Object();

      final org.eclipse.jface.operation.IRunnableWithProgress runnable = new org.eclipse.jface.operation.IRunnableWithProgress()
      {
         @Override
         public void run(IProgressMonitor monitor) throws IbeeException
         {
            try
            {
               process.run(monitor);
            }
            catch (IbeeException e)
            {
               result.exception = e;
            }
            finally
            {
               monitor.done();
            }
         }
      };

      final ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
      // When already on the display thread, the dialog runs directly. Otherwise it is opened
      // through syncExec and the caller waits.
      if (shell.getDisplay().getThread() == Thread.currentThread())
      {
         try
         {
            dialog.run(true, true, runnable);
            dialog.close();
         }
         catch (Exception e)
         {
            result.exception = new IbeeException(e);
         }
      }
      else
      {
         shell.getDisplay().syncExec(new Runnable()
         {
            @Override
            public void run()
            {
               try
               {
                  dialog.run(true, true, runnable);
                  dialog.close();
               }
               catch (Exception e)
               {
                  result.exception = new IbeeException(e);
               }
            }
         });
      }
      if (result.exception != null)
         throw result.exception;
   }

   /**
    * No exception handling: a failure propagates out of func.run or out of syncExec.
    */
   public static void run_in_gui(final IRunnableWithoutError func, final Shell shell)
   {
      if (shell.getDisplay().getThread() == Thread.currentThread())
         func.run();
      else
         shell.getDisplay().syncExec(new Runnable()
         {
            @Override
            public void run()
            {
               func.run();
            }
         });
   }

   /**
    * Queues the work with asyncExec and returns immediately. A failure is shown as an error dialog
    * instead of reaching the caller.
    */
   public static void run_in_gui_non_blocking(final IRunnable func, final Shell shell)
   {
      shell.getDisplay().asyncExec(new Runnable()
      {
         @Override
         public void run()
         {
            try
            {
               func.run();
            }
            catch (Exception e)
            {
               showError(e, shell);
            }
         }
      });
   }

   /**
    * The progress dialog opens later on the display thread, and any rethrown IbeeException or
    * other failure is shown as an error dialog.
    */
   public static void run_in_gui_non_blocking(final IRunnableWithProgress process, final Shell shell)
   {
      shell.getDisplay().asyncExec(new Runnable()
      {
         @Override
         public void run()
         {
            try
            {
               run_in_gui(process, shell);
            }
            catch (Exception e)
            {
               showError(e, shell);
            }
         }
      });
   }

   /**
    * Allocates an SWT color on the first request for a diagram color and returns the cached
    * instance afterwards. Call this on the display thread, since Display.getCurrent() returns null
    * on other threads.
    */
   public static org.eclipse.swt.graphics.Color toSwtColor(Color value)
   {
      if (s_swtColors.containsKey(value))
      {
         return s_swtColors.get(value);
      }

      Display display = Display.getCurrent();
      org.eclipse.swt.graphics.Color color = new org.eclipse.swt.graphics.Color(display, value.getR(), value.getG(),
            value.getB());
      s_swtColors.put(value, color);

      return color;
   }

   /**
    * Recurses through every nested Composite, so disabling a group also disables all controls
    * inside it at any depth.
    */
   public static void setEnabled(Control c, boolean value)
   {
      c.setEnabled(value);
      if (c instanceof Composite)
      {
         for (Control child : ((Composite) c).getChildren())
            setEnabled(child, value);
      }
   }

   /**
    * The listener paints the field's control with color_invalid while the field reports an error
    * message and with color_valid otherwise. It does nothing while no control exists.
    */
   public static <T> void add_field_coloring(FieldData<T> field, final org.eclipse.swt.graphics.Color color_valid,
         final org.eclipse.swt.graphics.Color color_invalid)
   {
      FieldData.I_Modified_Listener<T> listener = value ->
      {
         if (field.get_control() == null)
            return;

         if (field.get_error_msg() != null)
            field.get_control().setBackground(color_invalid);
         else
            field.get_control().setBackground(color_valid);
      };
      field.add_modified_listener(listener);
      // Runs the listener once right away so the initial value is colored before any edit happens.
      listener.modified(field.get_value());
   }
}
