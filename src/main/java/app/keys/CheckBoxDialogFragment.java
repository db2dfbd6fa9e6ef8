/*
 * Shows a two-button dialog with a title, body, optional sub-text, a close icon and a checkbox,
 * and records in shared preferences whether the checkbox was ticked when the user left. Every key,
 * preference-file name and colour string is produced at runtime by calling a DialogHelpers method,
 * found by reflection under a name built by StringDecoder. The fragment must be built by
 * newInstance, because onCreate reads its texts from the arguments bundle. onViewCreated then
 * finds the views, resets the stored flag to false and wires the buttons, the close icon and the
 * back key. Callers can set listeners that change what each button does beyond dismissing.
 */
package app.keys;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CheckBoxDialogFragment extends DialogFragment {
  public static final String TAG = CheckBoxDialogFragment.class.getSimpleName();
  /**
   * Holds the fragment most recently built by newInstance; each call replaces it.
   */
  private static CheckBoxDialogFragment instance;
  private String titleText;
  private String buttonLeftText;
  private String bodyText;
  private String subTextValue;
  private String argText;

  private LinearLayout header;
  private TextView title;
  private TextView text;
  private TextView buttonRight;
  private TextView buttonLeft;
  private TextView subText;
  private ConfirmListener confirmListener;
  private CancelListener cancelListener;
  private CancelListener dismissListener;
  private CheckBox checkBox;

  private ImageView closeIconView;

  private ImageView closeIcon;

  private boolean dismissFlag;

  /**
   * These static strings start empty and are each passed as the first argument to their own
   * runtime string call in the static block, which stores the result back in the field.
   */
  public static String prefsName = "";
  public static String checkedKey = "";

  public static String dismissKey = "";

  public static String argKey = "";
  public static String fragmentKey = "";
  public static String tagKey = "";

  static {
    // Any failure here, including a missing method from getMethod, is rethrown unchecked, so the
    // class fails to initialise instead of running with empty keys.
    try {
      prefsName = (String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", 'a', '\u0091', '\000'), new Class[] { String.class, char.class, char.class }), new Object[] { prefsName, Character.valueOf('¸'), Character.valueOf('\000')});

      checkedKey = (String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", '[', 'm', '\001'), new Class[] { String.class, char.class, char.class }), new Object[] { checkedKey, Character.valueOf('ò'), Character.valueOf('\002')});

      dismissKey = (String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", 'ì', '\004'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { dismissKey, Character.valueOf('w'), Character.valueOf('Ë'), Character.valueOf('\003')});

      argKey = (String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", 'Æ', '\003'), new Class[] { String.class, char.class, char.class }), new Object[] { argKey, Character.valueOf('Þ'), Character.valueOf('\001')});

      fragmentKey = (String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", '\207', '\005'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { fragmentKey, Character.valueOf('\013'), Character.valueOf('0'), Character.valueOf('\001')});

      tagKey = (String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", ' ', 'J', '\002'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { tagKey, Character.valueOf('0'), Character.valueOf('À'), Character.valueOf('\002')});
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Java erases the type parameter T, so the cast does nothing at run time and any checked
   * Throwable escapes without a throws clause. The RuntimeException return type only lets callers
   * write "throw sneakyThrow(t)" so the compiler treats the branch as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T)throwable;
  }

  // Calls a static decoder method and rethrows the exception it raised itself.
  private static Object invokeDecoder(Method method, Object[] args) throws Throwable {
    // The null target works only because the looked-up methods are static. Reflection errors such
    // as IllegalAccessException are not unwrapped and propagate as they are.
    try {
      return method.invoke(null, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  /**
   * Used for the close icon. When a confirm listener is set, only that listener runs: the dialog
   * is not dismissed here and no preference is written, so the listener must dismiss if it wants
   * to.
   */
  private class ConfirmClickListener implements View.OnClickListener {
    @Override public void onClick(View view) {
      try {
        if (CheckBoxDialogFragment.this.confirmListener != null) {
          CheckBoxDialogFragment.this.confirmListener.onConfirm();
        } else {
          // Without a listener the dialog is dismissed first, then a true flag is written if the
          // box is ticked. commit() writes synchronously, so the value is stored before onClick
          // returns.
          CheckBoxDialogFragment.this.dismissAllowingStateLoss();
          if (CheckBoxDialogFragment.this.checkBox.isChecked()) {
            CheckBoxDialogFragment.this.getContext()
                .getSharedPreferences((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", 'ø', '\001'), new Class[] { String.class, char.class, char.class }), new Object[] { "", Character.valueOf('Û'), Character.valueOf('\003')}), 0)
                .edit()
                .putBoolean((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", 'ç', 'Q', '\001'), new Class[] { String.class, char.class, char.class }), new Object[] { "", Character.valueOf('*'), Character.valueOf('\001')}), true)
                .commit();
          }
        }
      } catch (Throwable throwable) {
        throw sneakyThrow(throwable);
      }
    }
  }

  /**
   * Used for the right-hand button. The dialog is dismissed before the cancel listener runs, and
   * this path never writes the checkbox state.
   */
  private class CancelClickListener implements View.OnClickListener {
    @Override public void onClick(View view) {
      CheckBoxDialogFragment.this.dismissAllowingStateLoss();
      if (CheckBoxDialogFragment.this.cancelListener != null) {
        CheckBoxDialogFragment.this.cancelListener.onCancel();
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      // STYLE_NO_TITLE hides the platform title bar, so only the layout's own header is shown.
      setStyle(STYLE_NO_TITLE, 0);

      // getArguments() is null unless newInstance set a bundle, so building the fragment any other
      // way fails here. Bundle.getString with a default returns "" both for a missing key and for
      // a null value, so a null subText or buttonLeft from newInstance arrives as "".
      titleText = getArguments().getString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", '\007', 'Û', '\001'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('Ç'), Character.valueOf('|'), Character.valueOf('\002')}), "");
      bodyText = getArguments().getString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", '1', '\000'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('ô'), Character.valueOf('Ó'), Character.valueOf('\001')}), "");
      // subTextValue is never null after this line, which is why resetCheckState can call isEmpty
      // on it directly.
      subTextValue = getArguments().getString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", '8', '\005'), new Class[] { String.class, char.class, char.class }), new Object[] { "", Character.valueOf('\232'), Character.valueOf('\002')}), "");
      buttonLeftText = getArguments().getString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", '¨', '!', '\000'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('ú'), Character.valueOf('\034'), Character.valueOf('\001')}), "");
      // This value, not the title or body, becomes the right button's text in setupButtons.
      argText = getArguments().getString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", 'á', '½', '\001'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('\003'), Character.valueOf('¹'), Character.valueOf('\000')}), "");
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the DialogFragment places the returned view in its dialog
    // itself.
    return inflater.inflate(R.layout.dialog_fragment_checkbox_two_button, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // All views must be looked up before the two calls below, which dereference them.
    header = (LinearLayout) view.findViewById(R.id.dialog_header);
    title = (TextView) view.findViewById(R.id.dialog_title);
    closeIconView = (ImageView) view.findViewById(R.id.close_icon);
    text = (TextView) view.findViewById(R.id.dialog_text);
    buttonRight = (TextView) view.findViewById(R.id.button_right);
    buttonLeft = (TextView) view.findViewById(R.id.button_left);
    checkBox = (CheckBox) view.findViewById(R.id.checkbox);
    subText = (TextView) view.findViewById(R.id.dialog_sub_text);

    // The stored flag is cleared each time the view is built, so a true value only survives if the
    // user ticks the box and leaves by one of the writing paths.
    resetCheckState();
    setupButtons();
  }

  /**
   * Overrides the default show so the add transaction is committed with commitAllowingStateLoss,
   * which does not throw when the activity has already saved its state.
   */
  @Override public void show(FragmentManager manager, String tag) {
    try {
      try {
        final FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
      } catch (IllegalStateException e) {
        // An IllegalStateException from the transaction is logged as a prefix plus the exception
        // message and then swallowed, so the caller gets no signal that the dialog did not appear.
        Logger2.log(new StringBuilder().append((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", 'ø', '\001'), new Class[] { String.class, char.class, char.class }), new Object[] { "", Character.valueOf('\006'), Character.valueOf('\003')})).append(e.getMessage()).toString());
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public void resetCheckState() {
    try {
      // Writes false under a key in a private-mode (0) preference file. The file name and key come
      // from separate runtime calls and must match those used by the click handlers for the flag
      // to be read as one value.
      getContext().getSharedPreferences((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", 'n', '\002'), new Class[] { String.class, char.class, char.class }), new Object[] { "", Character.valueOf('¦'), Character.valueOf('\000')}), 0).edit().putBoolean((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", '\036', '¦', '\003'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('\023'), Character.valueOf('.'), Character.valueOf('\002')}), false).commit();

      // With an empty sub-text the view keeps whatever visibility the layout gives it. It is only
      // forced visible when there is text to show.
      if (!this.subTextValue.isEmpty()) {
        this.subText.setVisibility(View.VISIBLE);
        this.subText.setText(this.subTextValue);
      }

      this.setupLeftButton();
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * subText and buttonLeft may be null; onCreate turns them into "". onCreate reads each value
   * under a key it computes by its own runtime call, so both sides must yield the same key for a
   * value to arrive. The declared Throwable covers those reflective calls.
   */
  public static CheckBoxDialogFragment newInstance(String title, String text, @Nullable String subText, @Nullable String buttonLeft,
      String buttonRight) throws Throwable {
    final Bundle args = new Bundle();
    args.putString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", 'Ù', '\000'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('Ü'), Character.valueOf('~'), Character.valueOf('\000')}), title);
    args.putString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", '\u009a', '\034', '\000'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('d'), Character.valueOf('_'), Character.valueOf('\002')}), text);
    args.putString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", 'Ô', '\034', '\003'), new Class[] { String.class, char.class, char.class }), new Object[] { "", Character.valueOf('9'), Character.valueOf('\000')}), subText);
    args.putString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", 'e', 'Ï', '\002'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('Ó'), Character.valueOf('÷'), Character.valueOf('\001')}), buttonLeft);
    args.putString((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", 'Ø', '\002'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('Ú'), Character.valueOf('©'), Character.valueOf('\002')}), buttonRight);
    instance = new CheckBoxDialogFragment();
    instance.setArguments(args);
    return instance;
  }


  /**
   * Used by the back-key handler. Unlike the close icon, this path always dismisses, then notifies
   * any confirm listener, and never writes the checkbox state.
   */
  public static void dismissDialog(CheckBoxDialogFragment instance) {
    instance.onConfirmClicked();
  }

  private void onConfirmClicked() {
    dismissAllowingStateLoss();
    if (confirmListener != null) {
      confirmListener.onConfirm();
    }
  }

  /**
   * Public and called from resetCheckState, so it must run after onViewCreated has assigned
   * buttonLeft and checkBox.
   */
  public void setupLeftButton() {
    buttonLeft.setText(this.buttonLeftText);

    // Both branches write true when the box is ticked. The only difference is whether the dismiss
    // listener is notified first, before the preference write.
    class LeftButtonClickListener implements View.OnClickListener {
      @Override public void onClick(View v) {
        try {
          CheckBoxDialogFragment.this.dismissAllowingStateLoss();
          // The dialog is already dismissed by now, so a listener that reads the preference would
          // not yet see the value written just below.
          if (CheckBoxDialogFragment.this.dismissListener != null) {
            CheckBoxDialogFragment.this.dismissListener.onCancel();
            if (CheckBoxDialogFragment.this.checkBox.isChecked()) {
              CheckBoxDialogFragment.this.getContext()
                  .getSharedPreferences((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", 'Ê', 'ï', '\002'), new Class[] { String.class, char.class, char.class }), new Object[] { "", Character.valueOf('×'), Character.valueOf('\004')}), 0)
                  .edit()
                  .putBoolean( (String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", '\226', '\005'), new Class[] { String.class, char.class, char.class }), new Object[] { "", Character.valueOf('U'), Character.valueOf('\000')}),
                      true)
                  .commit();
            }
          } else {
            if (CheckBoxDialogFragment.this.checkBox.isChecked()) {
              CheckBoxDialogFragment.this.getContext()
                  .getSharedPreferences((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", '3', '\000'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('\022'), Character.valueOf('F'), Character.valueOf('\002')}), 0)
                  .edit()
                  .putBoolean((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", 'Ä', '\001'), new Class[] { String.class, char.class, char.class }), new Object[] { "", Character.valueOf('Ú'), Character.valueOf('\000')}),
                      true)
                  .commit();
            }
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    }

    buttonLeft.setOnClickListener(new LeftButtonClickListener());
  }

  private void setupButtons() {
    try {
      // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
      // would abort the wiring of every button below.
      header.setBackgroundColor(Color.parseColor((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeNameShort("", 'Ô', '\003'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('\206'), Character.valueOf('â'), Character.valueOf('\002')})));
      // ResourcesCompat.getDrawable may return null. The tint is then skipped and
      // setBackground(null) leaves the right button with no background.
      final Drawable rectangleRounded = ResourcesCompat.getDrawable(getResources(), R.drawable.rectangle_rounded_layout_bg_green, null);
      if (rectangleRounded != null) {
        // SRC_IN keeps the drawable's alpha shape and replaces its colour with the parsed one, so
        // the rounded outline stays while the fill changes.
        rectangleRounded.setColorFilter(new PorterDuffColorFilter(android.graphics.Color
            .parseColor((String) invokeDecoder(DialogHelpers.class.getMethod(StringDecoder.decodeName("", '\032', 'k', '\001'), new Class[] { String.class, char.class, char.class, char.class }), new Object[] { "", Character.valueOf('Í'), Character.valueOf('N'), Character.valueOf('\003')})), PorterDuff.Mode.SRC_IN));
      }

      buttonRight.setBackground(rectangleRounded);
      // The close icon gets the confirm handler and the right button the cancel handler. Swapping
      // them would change which listener each control notifies and which path writes the checkbox
      // state.
      closeIconView.setOnClickListener(new ConfirmClickListener());
      title.setText(titleText);
      text.setText(bodyText);
      buttonRight.setText(argText);
      buttonRight.setOnClickListener(new CancelClickListener());
      // Back key (keycode 4) on key down closes the dialog like the close icon
      class DismissListener implements DialogInterface.OnKeyListener {
        @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          boolean consumed = false;
          // Only non-up events are handled, so one press dismisses once on key down. The matching
          // up event finds the dialog already gone.
          if (event.getAction() != 1) {
            switch (keyCode) {
              case 4:
                CheckBoxDialogFragment.dismissDialog(CheckBoxDialogFragment.this);
                consumed = true;
                break;
            }
          }

          // Returning true for the back key stops the dialog's default cancel, so dismissDialog's
          // confirm path runs instead of a plain cancel.
          return consumed;
        }
      }

      // getDialog() is non-null here because a DialogFragment shown as a dialog creates its dialog
      // before the view.
      getDialog().setOnKeyListener(new DismissListener());
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * May be null, which sends the close icon back to its default dismiss-and-store behaviour. Set
   * it before the user can click, since each handler reads the field at click time.
   */
  public void setConfirmListener(ConfirmListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  public void setCancelListener(CancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  /**
   * Shares the CancelListener type with setCancelListener but is only called from the left button.
   */
  public void setDismissListener(CancelListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  /**
   * Called with no arguments; receivers needing the checkbox state must read the stored
   * preference.
   */
  public interface ConfirmListener {
    void onConfirm();
  }

  /**
   * One callback type serves both the right button's cancel and the left button's dismiss
   * notification.
   */
  public interface CancelListener {
    void onCancel();
  }
}
