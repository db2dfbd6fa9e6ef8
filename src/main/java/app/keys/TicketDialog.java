package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.PurchasedList;
import it.sky.river.net.model.TicketItem;
import it.sky.river.ui.custom.AsyncImageView;
import it.sky.river.util.ImageUtils;
import it.sky.river.util.PurchasedUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TicketDialog extends DialogFragment {
    public final static String CLASS_NAME = TicketDialog.class.getName();
    private View bottomBackground;
    private TextView titleText;
    private TextView messageText;
    private TextView subMessageText;
    private TextView dailyText;
    private TextView weeklyText;
    private AsyncImageView weeklyImage;
    private AsyncImageView dailyImage;
    private View imageBox;
    private View descriptionBox;
    private String ticketId;
    private String ticketType;
    private TextView activationText;
    private Button cancelButton;
    private Button confirmButton;
    private TicketDialogListener listener;
    private TicketItem dailyTicket;
    private TicketItem weeklyTicket;

    private View bottomContainer;
    private View bottomContainerCloseBox;
    private Button closeDialogButton;

    public static TicketDialog newInstance(String type, boolean isChoice, ArrayList<TicketItem> tickets, boolean isConfirm, boolean isError)
            throws Throwable {
        TicketDialog frag = new TicketDialog();
        Bundle args = new Bundle();
        // Argument keys are resolved at runtime through StringTable
        Method typeKeyMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00cf', '\u0003'),
                String.class, char.class, char.class, char.class);
        String typeKey;
        try {
            typeKey = (String) typeKeyMethod.invoke(null, "", '\u00a2', '\u00ce', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString(typeKey, type);
        args.putBoolean(ArgumentKeys.ARG_IS_CHOICE, isChoice);
        args.putSerializable(ArgumentKeys.ARG_TICKETS, tickets);
        Method confirmKeyMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", 'F', '\u0010', '\0'),
                String.class, char.class, char.class);
        String confirmKey;
        try {
            confirmKey = (String) confirmKeyMethod.invoke(null, "", 'H', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putSerializable(confirmKey, isConfirm);
        Method errorKeyMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", 'A', '<', '\u0002'),
                String.class, char.class, char.class, char.class);
        String errorKey;
        try {
            errorKey = (String) errorKeyMethod.invoke(null, "", '>', '\u00e6', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putSerializable(errorKey, isError);

        frag.setArguments(args);
        return frag;
    }

    public final View.OnClickListener closeListener = new CloseClickListener();


    public class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(@Nullable View v) {
            try {
                dismissAllowingStateLoss();

                Method keyMethod = StringTable.class.getMethod(StringDecoder.decode("", 't', '\u0003'),
                        String.class, char.class, char.class);
                String confirmKey;
                try {
                    confirmKey = (String) keyMethod.invoke(null, "", '\u00f5', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (getArguments().getBoolean(confirmKey)) {
                    getActivity().finish();
                }
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

    }

    public void requestPurchases(final Context context) {
        final Handler handler = new Handler();

        SocialRequestManager.getInstance().fetchConfig(new ApiCallback(handler) {
            @Override
            public void onPurchasedListReceived(PurchasedList purchased) {
                try {
                    PurchasedUtils.updateTicketPurchased(purchased);

                    Method actionMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00e6', '\u0002'),
                            String.class, char.class, char.class);
                    String action;
                    try {
                        action = (String) actionMethod.invoke(null, "", '=', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Intent intent = new Intent(action);
                    LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
                    super.onPurchasedListReceived(purchased);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        }
        );
    }

    public void setListener(TicketDialogListener listener) {
        this.listener = listener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            Method serviceMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00ac', '\u0005'),
                    String.class, char.class, char.class, char.class);
            String serviceName;
            try {
                serviceName = (String) serviceMethod.invoke(null, "", '\u0082', 'Q', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(serviceName);
            View layout = inflater.inflate(R.layout.ppv_ticket_layout, null, true);
            Dialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setView(layout)
                    .setIcon(null)
                    .setTitle(null)
                    .create();

            bottomBackground = layout.findViewById(R.id.titleCloseBox);

            titleText = (TextView) layout.findViewById(R.id.ticket_title);
            messageText = (TextView) layout.findViewById(R.id.ticket_message);
            subMessageText = (TextView) layout.findViewById(R.id.ticket_sub_message);


            weeklyText = (TextView) layout.findViewById(R.id.imageTextTicketWeekly);
            dailyText = (TextView) layout.findViewById(R.id.imageTextTicketDaily);
            weeklyImage = (AsyncImageView) layout.findViewById(R.id.imageTicketWeekly);
            dailyImage = (AsyncImageView) layout.findViewById(R.id.imageTicketDaily);
            imageBox = layout.findViewById(R.id.imageTicketBox);
            descriptionBox = layout.findViewById(R.id.descriptionBox);
            activationText = (TextView) layout.findViewById(R.id.ticket_activation);
            cancelButton = (Button) layout.findViewById(R.id.buttonCancel);
            ImageView closeBtn = (ImageView) layout.findViewById(R.id.buttonClose);
            confirmButton = (Button) layout.findViewById(R.id.buttonConferma);
            bottomContainer = layout.findViewById(R.id.bottomContainerBox);

            bottomContainerCloseBox = layout.findViewById(R.id.bottomContainerBoxClose);

            closeDialogButton = (Button) layout.findViewById(R.id.buttonCloseDialog);

            closeDialogButton.setText(RiverSession.getInstance().getMessages().getMessageText(10005));
            closeDialogButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dismissAllowingStateLoss();
                                Method keyMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00c8', '\u0005'),
                                        String.class, char.class, char.class);
                                String confirmKey;
                                try {
                                    confirmKey = (String) keyMethod.invoke(null, "", '\u000e', '\u0002');
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                if (getArguments().getBoolean(confirmKey)) {
                                    Intent intent = getActivity().getIntent();
                                    getActivity().finish();
                                    startActivity(intent);
                                } else {
                                    if (listener != null)
                                        listener.onTicketAction();
                                }
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }
                    }
            );

            Method confirmKeyMethod = StringTable.class.getMethod(StringDecoder.decode("", '<', '\u0002'),
                    String.class, char.class, char.class);
            String confirmKey;
            try {
                confirmKey = (String) confirmKeyMethod.invoke(null, "", '@', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            boolean isConfirm = getArguments().getBoolean(confirmKey);
            boolean isChoice = getArguments().getBoolean(ArgumentKeys.ARG_IS_CHOICE);
            String title;
            String bottomMessage = null;
            String subTitle = "";
            int bgColor;

            ArrayList<TicketItem> tickets = (ArrayList<TicketItem>) getArguments().getSerializable(ArgumentKeys.ARG_TICKETS);

            Method colorKeyMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", 'm', 'C', '\u0001'),
                    String.class, char.class, char.class, char.class);
            String colorKey;
            try {
                colorKey = (String) colorKeyMethod.invoke(null, "", '\u00c4', 'N', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String argumentBackgroundColor = getArguments().getString(colorKey);

            if(!TextUtils.isEmpty(argumentBackgroundColor)){
                bgColor = Color.parseColor(argumentBackgroundColor);
            }else{
                Method defaultColorMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", '\u00ad', '{', '\u0001'),
                        String.class, char.class, char.class, char.class);
                String defaultColor;
                try {
                    defaultColor = (String) defaultColorMethod.invoke(null, "", '\u001b', 'J', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                bgColor = Color.parseColor(defaultColor);
            }


            ColorDrawable backgroundColor = new ColorDrawable(bgColor);

            closeDialogButton.setBackground(backgroundColor);
            if (isConfirm) { // ticket di conferma
                closeDialogButton.setBackground(backgroundColor);

                title = RiverSession.getInstance().getMessages().getMessageText(10029);
                bottomMessage = Html.fromHtml(RiverSession.getInstance().getMessages().getMessageText(10102)).toString();
                bottomContainerCloseBox.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.GONE);
            } else {
                if (isChoice) {
                    subMessageText.setVisibility(View.GONE);

                    imageBox.setVisibility(View.VISIBLE);
                    title = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getChoiceView().getTitle()).toString();
                    bottomMessage = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getChoiceView().getDescription()).toString();
                    final String dailyImageUrl = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getChoiceView().getDaily().getImageUrl()).toString();
                    final String dailyTitle = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getChoiceView().getDaily().getTitle()).toString();
                    final String weeklyImageUrl = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getChoiceView().getWeekly().getImageUrl()).toString();
                    final String weeklyTitle = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getChoiceView().getWeekly().getTitle()).toString();

                    if (tickets.size() == 2) {
                        String type = tickets.get(0).getType();
                        Method dailyTypeMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00da', '\u0003'),
                                String.class, char.class, char.class);
                        String dailyType;
                        try {
                            dailyType = (String) dailyTypeMethod.invoke(null, "", '\u00db', '\u0001');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (dailyType.equalsIgnoreCase(type)) {
                            dailyTicket = tickets.get(0);
                            weeklyTicket = tickets.get(1);
                        } else {
                            dailyTicket = tickets.get(1);
                            weeklyTicket = tickets.get(0);
                        }
                    }

                    dailyText.setText(dailyTitle);

                    Method weeklyResourceMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00e8', '\0'),
                            String.class, char.class, char.class, char.class);
                    String weeklyResourceName;
                    try {
                        weeklyResourceName = (String) weeklyResourceMethod.invoke(null, "", '\u00b9', '\u0081', '\u0002');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    weeklyImage.customOpSetLoadingBackground(ImageUtils.createURLfromResource(weeklyImageUrl, weeklyResourceName));
                    // Copy of the color for use inside the listeners
                    final int selectedColor = bgColor;
                    weeklyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            ticketId = weeklyTicket.getTicketId();
                            ticketType = weeklyTicket.getType();

                            if (weeklyImage.mIvImage != null) {
                                weeklyImage.mIvImage.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN));
                                dailyImage.mIvImage.setColorFilter(null);
                            }
                        }
                    });

                    weeklyText.setText(weeklyTitle);

                    dailyImage.setLoadCompleteListener(new AsyncImageView.LoadCompleteListener() {
                        @Override
                        public void onLoadComplete() {
                            ticketId = dailyTicket.getTicketId();
                            ticketType = dailyTicket.getType();

                            if (dailyImage.mIvImage != null) {
                                dailyImage.mIvImage.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN));
                            }
                        }
                    });

                    Method dailyResourceMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u008a', '\u0004'),
                            String.class, char.class, char.class);
                    String dailyResourceName;
                    try {
                        dailyResourceName = (String) dailyResourceMethod.invoke(null, "", '\u00d5', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    dailyImage.customOpSetLoadingBackground(ImageUtils.createURLfromResource(dailyImageUrl, dailyResourceName));

                    dailyImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ticketId = dailyTicket.getTicketId();
                            ticketType = dailyTicket.getType();
                            if (dailyImage.mIvImage != null) {
                                dailyImage.mIvImage.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN));
                                weeklyImage.mIvImage.setColorFilter(null);
                            }
                        }
                    });
                } else {
                    title = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getSingleView().getTitle()).toString();
                    if (tickets != null && tickets.size() > 0) {
                        String type = tickets.get(0).getType();
                        ticketId = tickets.get(0).getTicketId();
                        ticketType = tickets.get(0).getType();
                        Method dailyTypeMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00fc', '\u0004'),
                                String.class, char.class, char.class, char.class);
                        String dailyType;
                        try {
                            dailyType = (String) dailyTypeMethod.invoke(null, "", '"', '\u0084', '\u0003');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (type.equalsIgnoreCase(dailyType)) {
                            bottomMessage = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getSingleView().getDaily().getDescription()).toString();
                            subTitle = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getSingleView().getDaily().getSubdescription()).toString();
                            subMessageText.setVisibility(View.VISIBLE);
                        } else {
                            Method weeklyTypeMethod = StringTable.class.getMethod(StringDecoder.decode("", '3', '\u0002'),
                                    String.class, char.class, char.class, char.class);
                            String weeklyType;
                            try {
                                weeklyType = (String) weeklyTypeMethod.invoke(null, "", '\u00ea', '\u00c6', '\u0003');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (type.equalsIgnoreCase(weeklyType)) {
                                bottomMessage = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getSingleView().getWeekly().getDescription()).toString();
                                subTitle = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getSingleView().getWeekly().getSubdescription()).toString();
                                subMessageText.setVisibility(View.VISIBLE);
                            } else {
                                bottomMessage = RiverSession.getInstance().getMessages().getMessageText(10101);
                            }
                        }
                    } else {
                        bgColor =getResources().getColor(R.color.background_dialog_error);

                        title = RiverSession.getInstance().getMessages().getMessageText(10029);
                        bottomMessage = Html.fromHtml(RiverSession.getInstance().getMessages().getMessageText(10061)).toString();
                        bottomContainerCloseBox.setVisibility(View.VISIBLE);
                        bottomContainer.setVisibility(View.GONE);
                    }
                }
            }

            backgroundColor = new ColorDrawable(bgColor);
            closeDialogButton.setBackground(backgroundColor);

            titleText.setText(title);
            bottomBackground.setBackgroundColor(bgColor);
            messageText.setText(bottomMessage);
            subMessageText.setText(subTitle);
            String text = AppUtils.getErrorMessage(10004);
            cancelButton.setBackgroundResource(R.color.cinder);
            cancelButton.setText(text);
            cancelButton.setOnClickListener(closeListener);
            closeBtn.setOnClickListener(closeListener);

            View.OnClickListener confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SocialRequestManager.getInstance()
                            .fetchSocialFeed(ticketId, new ApiCallback() {
                                @Override
                                public void onFinished13() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showContent(true, ticketType, 0);
                                                requestPurchases(getActivity());
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure30(Throwable error) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showContent(false, ticketType, 5);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCode48(final int errorCode) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showContent(false, ticketType, errorCode);

                                            }
                                        });
                                    }
                                }
                            });
                }
            };

            confirmButton.setBackground(backgroundColor);
            Method confirmTextMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", 'E', '\t', '\u0001'),
                    String.class, char.class, char.class, char.class);
            String confirmText;
            try {
                confirmText = (String) confirmTextMethod.invoke(null, "", 'a', '\u0006', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            confirmButton.setText(confirmText);
            confirmButton.setOnClickListener(confirmListener);


            Dialog.OnKeyListener keyListener = new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    boolean consume = false;

                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                performCloseAction();
                                consume = true;
                                break;
                            default:
                                break;
                        }
                    }
                    return consume;
                }
            };
            alertDialog.setOnKeyListener(keyListener);

            return alertDialog;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void performCloseAction() {
        closeListener.onClick(null);
    }

    public void showContent(boolean isSuccess, String type, int errorCode) {
        try {
            activationText.setVisibility(View.VISIBLE);
            imageBox.setVisibility(View.GONE);
            descriptionBox.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            activationText.setPadding(20, 20, 20, 20);
            String description;


            if (isSuccess) {
                Method dailyTypeMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", '\f', '\u0097', '\u0001'),
                        String.class, char.class, char.class, char.class);
                String dailyType;
                try {
                    dailyType = (String) dailyTypeMethod.invoke(null, "", '\u00d8', '\u009f', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (type.equalsIgnoreCase(dailyType)) {
                    description = RiverSession.getInstance().getPopupTicket().getContent().getConfirmView().getDescription_daily();
                    description = Html.fromHtml(description).toString();
                    activationText.setText(description);
                    bottomContainerCloseBox.setVisibility(View.VISIBLE);

                    String title = RiverSession.getInstance().getPopupTicket().getContent().getConfirmView().getTitle();
                    titleText.setText(Html.fromHtml(title).toString());

                    return;
                }
            }

            if (isSuccess) {
                Method weeklyTypeMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00e3', '\u0001'),
                        String.class, char.class, char.class);
                String weeklyType;
                try {
                    weeklyType = (String) weeklyTypeMethod.invoke(null, "", '"', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (type.equalsIgnoreCase(weeklyType))
                    description = Html.fromHtml(RiverSession.getInstance().getPopupTicket().getContent().getConfirmView().getDescription_weekly()).toString();
                else
                    description = AppUtils.getErrorMessage(errorCode);
            } else
                description = AppUtils.getErrorMessage(errorCode);

            activationText.setText(description);

            bottomContainerCloseBox.setVisibility(View.VISIBLE);

            String title = RiverSession.getInstance().getPopupTicket().getContent().getConfirmView().getTitle();
            titleText.setText(Html.fromHtml(title).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface TicketDialogListener {
        void onTicketAction();
    }
}
