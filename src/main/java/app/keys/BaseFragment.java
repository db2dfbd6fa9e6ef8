package app.keys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import it.sky.river.RiverLandingActivity;

public abstract class BaseFragment extends Fragment {
   public View rootView;

   public RiverLandingActivity getLandingActivity() {
      return (RiverLandingActivity) getActivity();
   }

   public String getBundleString(Bundle bundle, String key) {
      return bundle != null ? bundle.getString(key) : null;
   }

   public boolean getBundleBoolean(Bundle bundle, String key) {
      return bundle != null && bundle.getBoolean(key, false);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
   }

   public void refreshLanding() {
      getLandingActivity().refresh();
   }
}
