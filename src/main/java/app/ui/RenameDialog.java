package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks.BaseActivity;

/**
 * Text-entry dialog whose buttons are wired to ActionClickListener modes 0 and 1.
 */
public final class RenameDialog
  extends Dialog
{
  public EditText input;
  public InputCallback callback;
  public int itemId;
  public String title;
  
  public RenameDialog(BaseActivity parentActivity, String title, InputCallback callback, int itemId)
  {
    super(parentActivity);
    this.title = title;
    this.callback = callback;
    this.itemId = itemId;
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(2131558461);
    ((TextView)findViewById(2131362230)).setText(title);
    input = ((EditText)findViewById(2131361961));
    ((Button)findViewById(2131362122)).setOnClickListener(new ActionClickListener(this, 0));
    ((Button)findViewById(2131362085)).setOnClickListener(new ActionClickListener(this, 1));
    // Transparent background, full-width match-parent layout with wrap-content height, centered.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    getWindow().setLayout(-1, -2);
    getWindow().getAttributes().gravity = 17;
    // The width is 90% of the display width, e.g. 1080 px gives 972 px.
    int i = (int)(0.9F * (((WindowManager)getContext().getSystemService("window")).getDefaultDisplay()).getWidth());
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    localLayoutParams.width = i;
    localLayoutParams.height = -2;
    getWindow().setAttributes(localLayoutParams);
    getWindow().setSoftInputMode(3);
    // The back key cannot close it, so only the two buttons dismiss it.
    setCancelable(false);
  }
  
  /**
   * Leaves title and callback null and itemId 0.
   */
  public RenameDialog(Context context)
  {
    super(context);
  }
}
