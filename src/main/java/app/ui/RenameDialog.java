/*
 * Shows a titled single-input dialog and passes the entered text to an InputCallback together with
 * the requestCode given at construction. onCreate inflates the layout and binds input. It then
 * wires the two buttons to ActionClickListener modes 0 and 1, which read input, callback and
 * requestCode back from this dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks.BaseActivity;

import com.quavero.player.R;

public final class RenameDialog
  extends Dialog
{
  public EditText input;
  public InputCallback callback;
  public int requestCode;
  public String title;
  
  public RenameDialog(BaseActivity parentActivity, String title, InputCallback callback, int requestCode)
  {
    super(parentActivity);
    this.title = title;
    this.callback = callback;
    this.requestCode = requestCode;
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, otherwise Android throws an
    // AndroidRuntimeException.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_single_input);
    ((TextView)findViewById(R.id.title)).setText(title);
    input = findViewById(R.id.editText);
    findViewById(R.id.positiveButton).setOnClickListener(new ActionClickListener(this, 0));
    findViewById(R.id.negativeButton).setOnClickListener(new ActionClickListener(this, 1));
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().getAttributes().gravity = Gravity.CENTER;
    // The width is 90% of the display width in pixels, so a 1080 px display gives 972 px; the
    // height follows the content and the dialog is centred.
    int width = (int)(0.9F * (((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).getWidth());
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    localLayoutParams.width = width;
    localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(localLayoutParams);
    // The keyboard stays hidden when the dialog opens, and setCancelable(false) stops the back key
    // from dismissing it, so only the two buttons close it.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    setCancelable(false);
  }
  
  /**
   * Leaves title and callback null and requestCode 0.
   */
  public RenameDialog(Context context)
  {
    super(context);
  }
}
