/*
 * Shows a two-column image grid inside a drawer layout with an animated background, and on a tap
 * stores the tapped position in the static wallpaperIndex before opening WallpaperFragment in the
 * activity's flContent container. When AppPrefs reports ad status "SIM", the tap first loads an
 * interstitial, and the ad listener picks the route. A load failure or M() swaps fragments after
 * one second. T() instead opens Splash_Pausa with touches blocked and leaves pendingScreen at
 * "10". onResume calls openNextScreen, which unblocks touches and finishes that pending navigation
 * once the fragment is back. Each replacement first writes the new fragment into the static
 * Principal.fragmentClass and Principal.currentFragment.
 */
package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import vasco.papeldeparede.vikkynsnorth.AppPrefs;
import vasco.papeldeparede.vikkynsnorth.MAplication;
import vasco.papeldeparede.vikkynsnorth.Principal;
import vasco.papeldeparede.vikkynsnorth.R;
import vasco.papeldeparede.vikkynsnorth.Splash_Pausa;
import vasco.papeldeparede.vikkynsnorth.adapters.ImageGridAdapter;
import vasco.papeldeparede.vikkynsnorth.models.ValueHolder;

public class HomeFragment
  extends Fragment
  implements ImageGridAdapter.OnItemClickListener
{
  /**
   * The latest onCreateView or onItemClick decides which ad unit it points to.
   */
  private InterstitialAd interstitialAd;
  /**
   * Taken from the coordinator layout's background in onCreateView. onResume starts it and onPause
   * stops it, so it stays null until a view exists.
   */
  private AnimationDrawable backgroundAnimation;
  private CoordinatorLayout coordinatorLayout;
  private AdRequest adRequest;
  private RecyclerView recyclerView;
  private View rootView;
  /**
   * Null until an ad route runs, "" after the direct routes, and "10" after T(). openNextScreen
   * acts only on "10".
   */
  private String pendingScreen;
  private ProgressBar progressBar;
  static {
    // Runs once, when the class is first loaded, before any instance is built.
    MAplication.initialize();
  }
  /**
   * Static, so the value outlives this fragment and is shared by every instance. It holds the
   * zero-based grid position as a string and stays "" until the first tap.
   */
  public static String wallpaperIndex = "";
  
  DrawerLayout drawerLayout;
  
  List<ValueHolder> items = new ArrayList<ValueHolder>();
  ImageGridAdapter adapter;
  ActionBarDrawerToggle drawerToggle;
  Bundle adExtras = new Bundle();
  
  public HomeFragment() {}
  
  /**
   * Only a visible bar is changed. INVISIBLE keeps the bar's layout space, unlike GONE.
   */
  private void hideProgress() {
    if (progressBar.getVisibility() == View.VISIBLE) {
      progressBar.setVisibility(View.INVISIBLE);
    }
  }
  

  /**
   * Precondition: onCreateView or onItemClick has already assigned interstitialAd; otherwise this
   * throws. The request carries the rating extras that onCreateView puts in adExtras.
   */
  public void loadInterstitial() { interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adExtras).i(true).build()); }
  
  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment4, container, false);
    
    // putString replaces any earlier value under the same key, so repeated onCreateView calls
    // leave one entry.
    adExtras.putString("max_ad_content_rating", "T");
  
    interstitialAd = new InterstitialAd(getActivity());
    interstitialAd.setAdUnitId(getString(R.string.id_editar));
    
      AdRequest.Builder adBuilder = new AdRequest.Builder();
    adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, adExtras);
    adBuilder.i(true);
    adBuilder.build();
    
    progressBar = rootView.findViewById(R.id.progressBar);
    
    coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
    // The cast needs the coordinator's background to be an AnimationDrawable, or it throws
    // ClassCastException. The 2000 ms fades blend each frame into the next.
    backgroundAnimation = 
      ((AnimationDrawable)coordinatorLayout.getBackground());
    backgroundAnimation.setEnterFadeDuration(2000);
    backgroundAnimation.setExitFadeDuration(2000);
    // Must follow the inflate, because setupViews looks up its views through rootView.
    setupViews();
    
    return rootView;
  }
  
  /**
   * Wires the drawer toggle and the grid. The adapter gets this fragment as its click listener, so
   * taps on grid cells arrive in onItemClick.
   */
  private void setupViews() {
    drawerLayout = rootView.findViewById(R.id.drawerLayout);
    drawerToggle = 
      new ActionBarDrawerToggle(getActivity(), drawerLayout, 
      R.string.textosubmenu, 
      R.string.textosubmenu);
    drawerLayout.setDrawerListener(drawerToggle);
    
    recyclerView = rootView.findViewById(R.id.recy);
    adapter = new ImageGridAdapter(items, this);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    // Span count 2, so items fill rows two at a time: positions 0 and 1 share the first row.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    recyclerView.setLayoutManager(layoutManager);
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onItemClick(int i)
  {
    // Each branch maps j back to j - 1, so wallpaperIndex ends up as i written as text. For
    // example, a tap on position 4 gives j = 5 and the value "4". Positions outside 0 to 15 match
    // no branch and keep the previous value.
    int j = i + 1;
    showProgress();
    
    if (j == 1) {
      wallpaperIndex = "0";
    }
    if (j == 2) {
      wallpaperIndex = "1";
    }
    if (j == 3) {
      wallpaperIndex = "2";
    }
    if (j == 4) {
      wallpaperIndex = "3";
    }
    if (j == 5) {
      wallpaperIndex = "4";
    }
    if (j == 6) {
      wallpaperIndex = "5";
    }
    if (j == 7) {
      wallpaperIndex = "6";
    }
    if (j == 8) {
      wallpaperIndex = "7";
    }
    if (j == 9) {
      wallpaperIndex = "8";
    }
    if (j == 10) {
      wallpaperIndex = "9";
    }
    if (j == 11) {
      wallpaperIndex = "10";
    }
    if (j == 12) {
      wallpaperIndex = "11";
    }
    if (j == 13) {
      wallpaperIndex = "12";
    }
    if (j == 14) {
      wallpaperIndex = "13";
    }
    if (j == 15) {
      wallpaperIndex = "14";
    }
    if (j == 16) {
      wallpaperIndex = "15";
    }
    
    // Any status other than "SIM" takes the else branch and navigates with no ad.
    if (AppPrefs.getInstance(getActivity()).getAdStatus().equals("SIM")) {
      interstitialAd = new InterstitialAd(requireActivity());
      interstitialAd.setAdUnitId(getActivity().getResources().getString(
        R.string.id_splash));
      interstitialAd.setAdListener(new AdListener()
      {
        @Override
        public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
          pendingScreen = "";
          showProgress();
          
          final Handler handler = new Handler();
          handler.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              // The delay may outlast the fragment. Without this check, requireActivity would
              // throw once the fragment is detached.
              if (!isAdded()) return;
              hideProgress();
              
              Principal.fragmentClass = 
                WallpaperFragment.class;
              // If newInstance throws, the stack trace is printed and the replace below uses
              // whatever Principal.currentFragment already held.
              try {
                Principal.currentFragment = 
                  WallpaperFragment.class
                  .newInstance();
              }
              catch (Exception e) {
                e.printStackTrace();
              }
              
              FragmentTransaction fragmentManager = 
                requireActivity().getSupportFragmentManager()
                .beginTransaction();
              fragmentManager.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
              fragmentManager.replace(R.id.flContent, 
                Principal.currentFragment);
              // Back navigation then pops the transaction and returns to this grid.
              fragmentManager.addToBackStack(null);
              // The callback can run after the activity has saved its state. Plain commit() would
              // throw there, and this variant allows the commit anyway.
              fragmentManager.commitAllowingStateLoss();
            } }, 
            1000L);
          
          adRequest = new AdRequest.Builder().build();
        }
        
        @Override
        public void M() {
          super.M();
          pendingScreen = "";
          showProgress();
          
          final Handler handler = new Handler();
          handler.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              if (!isAdded()) return;
              hideProgress();
              
              Principal.fragmentClass = 
                WallpaperFragment.class;
              try {
                Principal.currentFragment = 
                  WallpaperFragment.class
                  .newInstance();
              }
              catch (Exception e) {
                e.printStackTrace();
              }
              
              FragmentTransaction fragmentManager = 
                requireActivity().getSupportFragmentManager()
                .beginTransaction();
              fragmentManager.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
              fragmentManager.replace(R.id.flContent, 
                Principal.currentFragment);
              fragmentManager.addToBackStack(null);
              fragmentManager.commitAllowingStateLoss();
            } }, 
            1000L);
          
          adRequest = new AdRequest.Builder().build();
        }
        
        @Override
        public void T() {
          // openNextScreen reads this "10" when the fragment resumes after Splash_Pausa closes.
          pendingScreen = "10";
          showProgress();
          
          final Handler handler = new Handler();
          handler.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              if (!isAdded()) return;
              hideProgress();
              // Blocks touches here until openNextScreen clears the flag.
              requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
              Intent intent = 
                new Intent(getActivity(), 
                Splash_Pausa.class);
              startActivity(intent);
            }
          }, 
            1000L);
        }
        
        @Override
        public void V()
        {
          super.V();
        }
        
        @Override
        public void E() {
          super.E();
        }
      });
      // Runs after setAdListener, so this load's callbacks reach the listener set above.
      loadInterstitial();
    } else {
      // Same delayed navigation as the ad-failure path, with the one-second progress display but
      // no ad request.
      pendingScreen = "";
      showProgress();
      final Handler handler = new Handler();
      handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          if (!isAdded()) return;
          hideProgress();
          
          Principal.fragmentClass = 
            WallpaperFragment.class;
          try {
            Principal.currentFragment = 
              WallpaperFragment.class
              .newInstance();
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          
          FragmentTransaction fragmentManager = 
            requireActivity().getSupportFragmentManager().beginTransaction();
          
          fragmentManager.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
          fragmentManager.replace(R.id.flContent, 
            Principal.currentFragment);
          fragmentManager.addToBackStack(null);
          fragmentManager.commitAllowingStateLoss();
        }
      }, 1000L);
      
      new AdRequest.Builder().build();
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();

    // Null when onPause runs without an earlier onCreateView.
    if (backgroundAnimation != null) {
      if (backgroundAnimation.isRunning()) {
        backgroundAnimation.stop();
      }
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    if (backgroundAnimation != null) {
      if (!backgroundAnimation.isRunning()) {
        backgroundAnimation.start();
      }
    }
    // Runs on every resume, including the first. pendingScreen is then still null, so only the
    // touch flag is cleared.
    openNextScreen();
  }
  
  public void openNextScreen() {
    // Clearing a flag that is not set does nothing, so this is harmless on a normal resume.
    requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    
    // "10" is set before Splash_Pausa is opened; on return, go on to the wallpaper screen
    if (pendingScreen != null) {
      if (pendingScreen
        .equals("10")) { pendingScreen = "";
        Principal.fragmentClass = WallpaperFragment.class;
        try {
          Principal.currentFragment = 
            WallpaperFragment.class.newInstance();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        FragmentTransaction fragmentManager = 
          getActivity().getSupportFragmentManager()
          .beginTransaction();
        
        fragmentManager.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentManager.replace(R.id.flContent, 
          Principal.currentFragment);
        fragmentManager.addToBackStack(null);
        // Runs synchronously inside onResume, so the plain commit() is used here rather than the
        // state-loss variant.
        fragmentManager.commit();
      }
    }
  }
  
  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }
}
