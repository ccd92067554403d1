/*
 * Main screen body with a menu icon, a title that swaps for an autocomplete search box, three
 * category filter buttons and a frame_home area. When it has an activity and prefs, onCreateView
 * publishes home_, clears the filter and requests the new app name (service 5). It also picks the
 * first content fragment from one-shot pref flags. Suggestions come from the cached list_all and
 * are refreshed from the server (service 1). Replies arrive in parseresult by service number. The
 * first search adds a SearchClass, and later searches reuse it until clearsearch.
 */
package com.pellario.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.gson.Gson;
import com.pellario.MainActivity;
import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.groupchat.GroupChat;
import com.pellario.gson.DetailSearchItem;
import com.pellario.gson.Detailnewname;
import com.pellario.search.SearchClass;
import com.pellario.singlechat.ChatList;

import java.util.ArrayList;
import java.util.HashSet;

public class Home_ extends MyPriceAbstract implements View.OnClickListener {


    @InjectView(R.id.ed_search)
    public AutoCompleteTextView ed_search;
    @InjectView(R.id.im_searchicon)
    ImageView im_searchicon;

    @InjectView(R.id.im_arrow)
    public ImageView im_arrow;
    @InjectView(R.id.tv_header)
    TextView tv_header;
    @InjectView(R.id.im_menu)
    ImageView im_menu;
    /**
     * Null until the first search adds a SearchClass. Later searches reuse it until clearsearch
     * empties it.
     */
    private SearchClass searchClass;
    /**
     * Suggestion source shared by every topiclist call, deduplicated after each append.
     */
    protected ArrayList<String> altopic = new ArrayList<>();

    public static Home_ home_;


    public Home_() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_, container, false);
        ButterKnife.inject(this, view);

        // Without an activity or prefs, the view comes back with only the injected bindings. No
        // requests, filter listeners or suggestions are set up, and home_ stays unset.
        if(getActivity()!=null && appPrefes!=null) {

            home_ = this;
            appPrefes.SaveData("filter","");
            getnewname();
            find();
            view.findViewById(R.id.bt_any).setOnClickListener(this);
            view.findViewById(R.id.bt_student).setOnClickListener(this);
            view.findViewById(R.id.bt_business).setOnClickListener(this);
            getsearchtopic();
            setofflineadapter();
        }
        return view;
    }

    /**
     * A stored 0 counts as unset. The saved colours are opaque orange or Color.WHITE, both
     * non-zero, so after any click all three buttons are repainted. Buttons are found through
     * ed_search's root view, so ed_search must already be injected.
     */
    public void iconChage()
    {
        // The filter buttons show the colours that the last click saved; before a first click, the layout's.
        View view = ed_search.getRootView();
        int[] ids = { R.id.bt_any, R.id.bt_student, R.id.bt_business };
        String[] keys = { "clr_any", "clr_student", "clr_business" };
        for (int i = 0; i < ids.length; i++)
            if (appPrefes.getIntData(keys[i]) != 0)
                view.findViewById(ids[i]).setBackgroundColor(appPrefes.getIntData(keys[i]));
    }

    /**
     * Each pref flag is reset before acting, so a recreated view does not repeat the jump.
     * addgroup opens GroupChat and marks groupchatcomingfrompush. Otherwise ChatList is shown, and
     * unless multichat is "true", singlechat and groupchat each trigger a MainActivity jump, and
     * picking a suggestion runs search.
     */
    private void find() {
        iconChage();
        if (appPrefes.getData("addgroup").equals("true")) {
            appPrefes.SaveData("addgroup", "false");
            appPrefes.SaveData("groupchatcomingfrompush", "true");
            nextfragment(new GroupChat(), false, R.id.frame_home);
        } else {
            nextfragment(new ChatList(), false, R.id.frame_home);
            if (!appPrefes.getData("multichat").equals("true")) {

                if (appPrefes.getData("singlechat").equals("true")) {
                    appPrefes.SaveData("singlechat", "false");
                    // The host activity must be MainActivity for this cast to succeed.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.gotosinglechat();
                }

                if (appPrefes.getData("groupchat").equals("true")) {
                    appPrefes.SaveData("groupchat", "false");
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.gotogroupcht();
                }

                ed_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view, int position,
                                            final long id) {
                        search();
                        hidekey();
                    }
                });
            }

        }
    }

    /**
     * Closes the suggestion list before searching. The returned true marks the editor action as
     * handled.
     */
    @OnEditorAction(R.id.ed_search)
    boolean editeraction() {
        System.out.println("editeraction");
        ed_search.dismissDropDown();
       return  search();
    }

    /**
     * Service 1 always asks for the name list. Service 2 is sent only while no
     * welcome_note_response is cached.
     */
    private void getsearchtopic() {
        String url ="list_all.php?";
        okhttp(url,1,true);

        if(appPrefes.getData("welcome_note_response").equals(""))
        {
            url ="user_DetailsNew.php?user_id="+ appPrefes.getData("Id");
            okhttp(url,2,true);
        }

    }



    /**
     * Unlike getsearchtopic, sends service 2 even when a reply is already cached, and parseresult
     * then overwrites the cache.
     */
    public void getwelcomedetail() {
        String url ="user_DetailsNew.php?user_id="+ appPrefes.getData("Id");
        okhttp(url,2,true);
    }

    /**
     * Dispatches on the number given to okhttp. 1 turns names into suggestions and caches the raw
     * text as list_all. 2 caches it as welcome_note_response. 5 stores Details.new_name as
     * app_new_name. Other numbers are ignored.
     */
    @Override
    public void parseresult(String response, boolean status, int service) {

        switch (service) {


            case 1:
                DetailSearchItem bean = new Gson().fromJson(response,
                        DetailSearchItem.class);
                topiclist(bean);
                appPrefes.SaveData("list_all",response);
                break;
            case 2:
                System.out.println("welcome_note_response"+response);
                appPrefes.SaveData("welcome_note_response",response);
                break;

            case 5:
                Detailnewname detailnewname = new Gson().fromJson(response,
                        Detailnewname.class);
                appPrefes.SaveData("app_new_name",detailnewname.Details.new_name);
                break;

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        home_ = null;
    }

    /**
     * Appends every name, then rebuilds the list from a HashSet to drop duplicates, which loses
     * order. For example, [a, b] plus a reply of [b, c] gives a, b, c in hash order. A null
     * Details list leaves the current adapter untouched.
     */
    private void topiclist(DetailSearchItem bean) {

        if (bean.Details != null) {
            for (int i = 0; i < bean.Details.size(); i++) {

                altopic.add(bean.Details.get(i).name );


            }
            HashSet unique = new HashSet();
            unique.addAll(altopic);
            altopic.clear();
            altopic.addAll(unique);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, altopic);
            ed_search.setThreshold(1);
            ed_search.setAdapter(adapter);



        }


    }

    @Override
    public void error(String response) {

    }

    /**
     * Runs only when list_all holds text, and feeds it through topiclist like a service 1 reply
     * without saving it again.
     */
    private void setofflineadapter() {
        if(checkprefr())
        {	String response=appPrefes.getData("list_all");
            DetailSearchItem bean = new Gson().fromJson(response,
                    DetailSearchItem.class);
            topiclist(bean);
        }
    }
    private void getnewname()
    {
        String url ="details_user.php?user_id="+ appPrefes.getData("Id");
        okhttp(url,5,true);
    }
    private boolean checkprefr() {
        return appPrefes != null && !appPrefes.getData("list_all").equals("");
    }

    @OnClick(R.id.im_menu)
    void openmenu(){
        openorclosemenu();
    }
    /**
     * Swaps the header title and icon for the search box and focuses the box, after openkey.
     */
    @OnClick(R.id.im_searchicon)
    void serchicon() {

        try {
            openkey();
            im_searchicon.setVisibility(View.GONE);

            tv_header.setVisibility(View.GONE);
            ed_search.setVisibility(View.VISIBLE);
            ed_search.requestFocus();
        }
        catch (Exception e){

        }
    }

    public void closesearch()
    {
        im_searchicon.setVisibility(View.VISIBLE);

        tv_header.setVisibility(View.VISIBLE);
        ed_search.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        studentclick(v);
    }

    /**
     * Saves the category text, with bt_student saving "Individual". Stores orange for the pressed
     * button and white for the other two, then repaints through iconChage.
     */
    void studentclick(View v) {

        switch (v.getId()) {
            case R.id.bt_any:

                appPrefes.SaveData("filter", "Any");
                appPrefes.SaveIntData("clr_any", Color.parseColor("#FF7F00"));
                appPrefes.SaveIntData("clr_student", Color.WHITE);
                appPrefes.SaveIntData("clr_business", Color.WHITE);

                break;
            case R.id.bt_student:

                appPrefes.SaveData("filter", "Individual");
                appPrefes.SaveIntData("clr_student", Color.parseColor("#FF7F00"));
                appPrefes.SaveIntData("clr_business", Color.WHITE);
                appPrefes.SaveIntData("clr_any", Color.WHITE);
                break;
            case R.id.bt_business:

                appPrefes.SaveData("filter", "Business");

                appPrefes.SaveIntData("clr_business", Color.parseColor("#FF7F00"));
                appPrefes.SaveIntData("clr_student", Color.WHITE);
                appPrefes.SaveIntData("clr_any", Color.WHITE);

                break;
            default:
                break;
        }
        iconChage();
    }

    /**
     * Trims the query and turns each space into %20, so " red car " becomes "red%20car"; no other
     * character is escaped. An empty filter is sent as "All". The first call adds a SearchClass on
     * a cleared back stack. Later calls run getsearch on it, passing the category first and then
     * the query.
     */
    boolean search() {
        hidekey();
        String user = ed_search.getText().toString().trim().replace(" ", "%20");
       if(searchClass==null)
        {
            popback();
            searchClass = new SearchClass();
            Bundle bundle = new Bundle();
            bundle.putString("user", user);
            bundle.putString("category", appPrefes.getData("filter").equals("") ? "All" : appPrefes.getData("filter"));

            searchClass.setArguments(bundle);

            addfragment(searchClass, true, R.id.frame_home);


        }
        else
            searchClass.getsearch(appPrefes.getData("filter").equals("") ? "All" : appPrefes.getData("filter"), user);
        return true;



    }
    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
     */
    private void popback() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The next search then builds and adds a fresh SearchClass.
     */
    public void clearsearch() {
        searchClass =null;
    }

    @OnClick(R.id.im_arrow)
    void chatpage() {
       popback();
        nextfragment(new ChatList(), false, R.id.frame_home);
    }
}
