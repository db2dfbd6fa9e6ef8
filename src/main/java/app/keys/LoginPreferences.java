package app.keys;

import android.content.Context;
import android.content.SharedPreferences;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import app.EpgEvent;

public class LoginPreferences {
   private Context context;

   public LoginPreferences(Context context) {
      this.context = context;
   }

   private String readStoredValue() throws Throwable {
      SharedPreferences preferences = this.context.getSharedPreferences(Logger2.getPrefsName(), Context.MODE_PRIVATE);
      Method decodeMethod = DecodedMethods.class.getMethod(StringDecoder.decodeMethodNameWide("", '\u009f', '¸', '\u0003'), String.class, Character.TYPE, Character.TYPE, Character.TYPE);
      Object[] args = new Object[]{"", 'W', 'Ó', '\u0003'};
      Object enabledKey;
      try {
         enabledKey = decodeMethod.invoke(null, args);
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
      if (preferences.getBoolean((String) enabledKey, true) && RiverSession.getInstance().isSynced()) {
         Method openedMethod0 = DecodedMethods.class.getMethod(StringDecoder.decodeMethodName("", '\u0099', '\u0001'), String.class, Character.TYPE, Character.TYPE);
         Object[] openedArgs0 = new Object[] { "", '\u001c', '\u0005' };
         Object valueKey;
         try {
            valueKey = openedMethod0.invoke(null, openedArgs0);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         return String.valueOf(preferences.getInt((String) valueKey, 6));
      } else {
         return null;
      }
   }

   public static List<EpgEvent> filterByNames(String[] selectedNames, List<EpgEvent> list) {
      if (selectedNames != null) {
         List<EpgEvent> filteredList = new ArrayList<>();
         for (int i = 0; i < selectedNames.length; i++) {
            Iterator<EpgEvent> it = list.iterator();
            while (true) {
               if (!it.hasNext()) {
                  break;
               }
               EpgEvent device = it.next();
               if (device.getId().equalsIgnoreCase(selectedNames[i])) {
                  filteredList.add(device);
                  break;
               }
            }
         }
         return filteredList;
      }
      return list;
   }

   public static List<EpgEvent> filterByNestedNames(String[] selectedNames, List<EpgEvent> list) {
      if (selectedNames != null) {
         List<EpgEvent> filteredList = new ArrayList<>();
         for (int i = 0; i < selectedNames.length; i++) {
            Iterator<EpgEvent> it = list.iterator();
            while (true) {
               if (!it.hasNext()) {
                  break;
               }
               EpgEvent serviceInfo = it.next();
               if (serviceInfo.getDevice() != null && serviceInfo.getDevice().getName().equalsIgnoreCase(selectedNames[i])) {
                  filteredList.add(serviceInfo);
                  break;
               }
            }
         }
         return filteredList;
      }
      return list;
   }

   public void sendRequest(String firstId, String secondId, String thirdId, String fourthId, String fifthId, String sixthId, String seventhId, ApiCallback callback) throws Throwable {
      SocialRequestManager.getInstance().sendBatch(callback, thirdId, firstId, secondId, fourthId, fifthId, readStoredValue(), sixthId, seventhId);
   }

   public void sendUserRequest(SocialRequestParams params, int firstId, ApiCallback callback) throws Throwable {
      String firstIdStr = params.getFirstId();
      String secondIdStr = params.getSecondId();
      String thirdIdStr = params.getThirdId();
      SocialRequestManager.getInstance().postForm(callback, firstIdStr, secondIdStr, thirdIdStr, readStoredValue(), firstId);
   }
}
