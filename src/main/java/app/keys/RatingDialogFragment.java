/*
 * Shows a rating dialog with a title, two lines of text, a star bar and left and right buttons,
 * and reports the chosen rating to a registered listener. newInstance packs the five texts into
 * the arguments bundle and onCreate reads them back into fields. onCreateView inflates the layout,
 * and onViewCreated binds the views before setupViews fills them and attaches the click handlers,
 * so that order must hold. The right button passes the current rating to the RatingListener and
 * dismisses; the left button and the close icon only dismiss. Keys and messages come from
 * reflective StringCipher calls, and failures are rethrown unchanged.
 */
package app.keys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;

public class RatingDialogFragment extends DialogFragment {
    /**
     * Holds the fragment most recently created by newInstance; each call overwrites it.
     */
    private static RatingDialogFragment instance;
    /**
     * The five static keys are filled in once by the static initializer from the results of
     * StringCipher calls.
     */
    public static String sFirstKey = "";
    public static String sSecondKey = "";
    public static String sThirdKey = "";
    public static String sFourthKey = "";
    public static String sFifthKey = "";
    /**
     * Assigned inside the static initializer's try block, so any failure before this assignment
     * makes class initialization fail.
     */
    public static final String TAG;
    private RatingListener mRatingListener;
    private TextView mRightButton;
    private ImageView mCloseIcon;
    private TextView mText2View;
    private TextView mTitleView;
    private RatingBar mRatingBar;
    private TextView mLeftButton;
    private TextView mText1View;

    static {
        // Each line looks up a StringCipher method by a reflectively resolved name and invokes it
        // statically with the field's current value and char arguments. The returned string is
        // stored back into the field.
        try {
            sFirstKey = (String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)225,(char)4),String.class,char.class,char.class).invoke(null, sFirstKey,(char)77,(char)1);
            sSecondKey = (String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)29,(char)5),String.class,char.class,char.class).invoke(null, sSecondKey,(char)190,(char)0);
            sThirdKey = (String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)184,(char)5),String.class,char.class,char.class,char.class).invoke(null, sThirdKey,(char)151,(char)204,(char)1);
            sFourthKey = (String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)25,(char)5),String.class,char.class,char.class,char.class).invoke(null, sFourthKey,(char)116,(char)19,(char)0);
            sFifthKey = (String) StringCipher.class.getMethod(StringDecoder.decodeKeyed("",(char)87,(char)185,(char)2),String.class,char.class,char.class).invoke(null, sFifthKey,(char)208,(char)1);
            TAG = RatingDialogFragment.class.getSimpleName();
        } catch(InvocationTargetException e) {
            // Unwrapping the reflective wrapper makes class initialization fail with the original
            // cause.
            throw rethrow(e.getCause());
        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Stores each text under a key resolved at call time. onCreate must resolve the same five
     * keys, or the matching fields fall back to empty strings. The declared checked exceptions,
     * like any other failure, reach the caller through rethrow.
     */
    public static RatingDialogFragment newInstance(String title, String firstText, String secondText, String leftButtonText, String rightButtonText) throws java.lang.IllegalAccessException,java.lang.NoSuchMethodException {
        try {
            Bundle bundle = new Bundle();
            bundle.putString((String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)17,(char)2),String.class,char.class,char.class).invoke(null, "",(char)31,(char)2),title);
            bundle.putString((String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)194,(char)5),String.class,char.class,char.class,char.class).invoke(null, "",(char)177,(char)23,(char)3),firstText);
            bundle.putString((String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)146,(char)0),String.class,char.class,char.class).invoke(null, "",(char)164,(char)3),secondText);
            bundle.putString((String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)142,(char)3),String.class,char.class,char.class).invoke(null, "",(char)88,(char)5),leftButtonText);
            bundle.putString((String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)15,(char)1),String.class,char.class,char.class).invoke(null, "",(char)155,(char)4),rightButtonText);
            // Arguments are attached before the fragment is returned, and onCreate depends on
            // them.
            instance = new RatingDialogFragment();
            instance.setArguments(bundle);
            return instance;
        } catch(InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Needs every view field to be bound, so it runs only from onViewCreated after the
     * findViewById calls. An id missing from the layout leaves a field null, and the first call on
     * it throws NullPointerException.
     */
    private void setupViews() {
        this.mTitleView.setText(this.mTitle);
        class CloseListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                RatingDialogFragment.this.dismissAllowingStateLoss();
            }
        }
        CloseListener closeListener = new CloseListener();
        this.mCloseIcon.setOnClickListener(closeListener);
        this.mText1View.setText(this.mMessage1);
        this.mText2View.setText(this.mMessage2);
        this.mRightButton.setText(this.mRightLabel);
        class RightButtonListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                // Reads the bar's rating at the moment of the tap and passes it to the listener
                // before dismissing. setRatingListener must have been called first, or
                // getRatingListener returns null and this line throws NullPointerException.
                RatingDialogFragment.getRatingListener(RatingDialogFragment.this).onRate(RatingDialogFragment.getRatingBar(RatingDialogFragment.this).getRating());
                RatingDialogFragment.this.dismissAllowingStateLoss();
            }
        }

        RightButtonListener rightButtonListener = new RightButtonListener();
        this.mRightButton.setOnClickListener(rightButtonListener);
        // The cast requires the rating bar's parent in the layout to be a LinearLayout; otherwise
        // it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.mRatingBar.getLayoutParams();
        // Sets the bar height to the star drawable's intrinsic height, so the bar takes exactly
        // one row of stars instead of the height given in the layout.
        layoutParams.height = this.mRatingBar.getProgressDrawable().getIntrinsicHeight();
        this.mRatingBar.setLayoutParams(layoutParams);
        this.mLeftButton.setText(this.mLeftLabel);
        class LeftButtonListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                RatingDialogFragment.this.dismissAllowingStateLoss();
            }
        }

        LeftButtonListener leftButtonListener = new LeftButtonListener();
        this.mLeftButton.setOnClickListener(leftButtonListener);
    }

    /**
     * These static accessors let the local listener classes reach the private fields through the
     * outer instance.
     */
    public static RatingBar getRatingBar(RatingDialogFragment fragment) {
        return fragment.mRatingBar;
    }

    public static RatingListener getRatingListener(RatingDialogFragment fragment) {
        return fragment.mRatingListener;
    }

    /**
     * The listener is not kept in the arguments, so a fragment recreated by the system has no
     * listener until this is called again.
     */
    public void setRatingListener(RatingListener ratingListener) {
        this.mRatingListener = ratingListener;
    }

    private String mLeftLabel;
    private String mRightLabel;
    private String mTitle;
    private String mMessage1;
    private String mMessage2;

    /**
     * Receives the float that RatingBar.getRating reports, which can include fractional steps
     * depending on the bar's step size.
     */
    public interface RatingListener {
        void onRate(float rating);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // STYLE_NO_TITLE removes the window title because the layout carries its own title
            // view; theme 0 keeps the default theme.
            this.setStyle(STYLE_NO_TITLE, 0);
            // Arguments are assumed to be present because newInstance always sets them; a fragment
            // built any other way throws NullPointerException here.
            Bundle arguments = this.getArguments();
            // Each getString defaults to an empty string when the key is absent, so a missing text
            // shows as blank instead of passing null.
            this.mTitle = arguments.getString((String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)3,(char)5),String.class,char.class,char.class).invoke(null, "",(char)206,(char)1),"");
            arguments = this.getArguments();
            this.mMessage1 = arguments.getString((String) StringCipher.class.getMethod(StringDecoder.decodeKeyed("",(char)150,(char)138,(char)2),String.class,char.class,char.class).invoke(null, "",(char)194,(char)2),"");
            arguments = this.getArguments();
            this.mMessage2 = arguments.getString((String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)4,(char)2),String.class,char.class,char.class,char.class).invoke(null, "",(char)42,(char)183,(char)1),"");
            arguments = this.getArguments();
            this.mLeftLabel = arguments.getString((String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)10,(char)4),String.class,char.class,char.class).invoke(null, "",(char)204,(char)1),"");
            arguments = this.getArguments();
            this.mRightLabel = arguments.getString((String) StringCipher.class.getMethod(StringDecoder.decodeKeyed("",(char)81,(char)47,(char)1),String.class,char.class,char.class).invoke(null, "",(char)175,(char)0),"");
        } catch(InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, because the fragment machinery adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.dialog_fragment_interactive_rating, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mTitleView = (TextView)view.findViewById(R.id.dialog_title);
        this.mCloseIcon = (ImageView)view.findViewById(R.id.close_icon);
        this.mText1View = (TextView)view.findViewById(R.id.dialog_text_1);
        this.mText2View = (TextView)view.findViewById(R.id.dialog_text_2);
        this.mRatingBar = (RatingBar)view.findViewById(R.id.ratingBarVote);
        this.mLeftButton = (TextView)view.findViewById(R.id.button_left);
        this.mRightButton = (TextView)view.findViewById(R.id.button_right);
        this.setupViews();
    }

    /**
     * Adds the fragment through its own transaction, so an IllegalStateException from commit, such
     * as when the host has already saved its state, is logged through Logger2 instead of
     * propagating.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commit();
            } catch (IllegalStateException e) {
                StringBuilder builder = new StringBuilder();
                // The log message is a resolved prefix followed by the exception's string form.
                String prefix = (String) StringCipher.class.getMethod(StringDecoder.decodeSecond("",(char)120,(char)1),String.class,char.class,char.class).invoke(null, "",(char)99,(char)5);
                Logger2.log(builder.append(prefix).append(e).toString());
            }
        } catch(InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the throwable leaves as it is. The return type
        // exists only for the throw rethrow(...) call sites.
        throw (T) thrown;
    }
}
