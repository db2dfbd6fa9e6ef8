package app.keys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SearchFragment extends DataLoadFragment {
    
    public static final String emptyTag = "";
    private EditText searchField;
    private RiverLandingActivity activity;
    
    public static SearchFragment newInstance(){
        return new SearchFragment();
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_fragment_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (RiverLandingActivity)getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        
        searchField = (EditText)view.findViewById(R.id.searchTextView);
        
        //add a listener so that user can search using the keyboard's search key
        searchField.setOnEditorActionListener(new SearchEditorListener());
        
        //add onClick listener
        final ImageButton button = (ImageButton) view.findViewById(R.id.searchButton);
        button.setOnClickListener(new SearchClickListener());
    }
    
    
    
    /**
     *   Handles presses of the search button.
     */
    class SearchClickListener implements View.OnClickListener{
        public void onClick(View v) {
           final String searchTerm = searchField.getText().toString();
           activity.performSearch(searchTerm);
         }
     };
     
     
     /**
      *   Handles the search key of the virtual keyboard.
      */
     class SearchEditorListener implements TextView.OnEditorActionListener{
        public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
            try {
              if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                  String searchTerm = searchField.getText().toString();
                  //hide keyboard
                  Method decoder = TextDecoder.class.getMethod(
                          StringDecoder.decodeWithThreeKeys("", '\u00c3', '\u00b6', '\u0001'),
                          String.class, char.class, char.class, char.class);
                  Object serviceName;
                  try {
                      serviceName = decoder.invoke(null, "", 'G', '\u00ee', '\0');
                  } catch (InvocationTargetException e) {
                      throw e.getCause();
                  }
                  InputMethodManager imm 
                  = (InputMethodManager)getActivity().getSystemService((String) serviceName);
                  imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, 0);
                  //request search results
                  ((RiverLandingActivity)getActivity()).performSearch(searchTerm);
                }
                return false;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
          }
     }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
