/*
 * Resolves Android data binding objects for sixteen layouts of the app. getDataBinder turns a
 * layout resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the
 * root view's tag against that layout's string before building its binding class. getLayoutId goes
 * the other way, from such a tag string to the resource id, and convertBrIdToString turns a BR id
 * into its property name. The three lookup tables are static and filled once in static
 * initializers, and the layout strings must be the same in getDataBinder and InnerLayoutIdLookup.
 */
package com.renlavan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renlavan.databinding.ActivityTutorialBindingImpl;
import com.renlavan.databinding.CategoriesContentListItemBindingImpl;
import com.renlavan.databinding.CategoryListItemBindingImpl;
import com.renlavan.databinding.CollectionsContentListItemBindingImpl;
import com.renlavan.databinding.CollectionsListItemBindingImpl;
import com.renlavan.databinding.FeaturedCollectionsContentListItemBindingImpl;
import com.renlavan.databinding.FeaturedListItemBindingImpl;
import com.renlavan.databinding.FragmentCarouselCardBindingImpl;
import com.renlavan.databinding.FragmentDevSettingsBindingImpl;
import com.renlavan.databinding.FragmentSelfiesBindingImpl;
import com.renlavan.databinding.FragmentSelfiesEditMessageBindingImpl;
import com.renlavan.databinding.FragmentSigninBindingImpl;
import com.renlavan.databinding.FragmentSignoutBindingImpl;
import com.renlavan.databinding.FragmentSubscriptionBindingImpl;
import com.renlavan.databinding.FragmentTalkingBindingImpl;
import com.renlavan.databinding.FragmentTutorialBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 16 and must stay positive and distinct. SparseIntArray.get
   * returns 0 for an id it lacks, so getDataBinder treats 0 as not one of these layouts, and a
   * constant of 0 would never be matched.
   */
  private static final int LAYOUT_ACTIVITYTUTORIAL = 1;

  private static final int LAYOUT_CATEGORIESCONTENTLISTITEM = 2;

  private static final int LAYOUT_CATEGORYLISTITEM = 3;

  private static final int LAYOUT_COLLECTIONSCONTENTLISTITEM = 4;

  private static final int LAYOUT_COLLECTIONSLISTITEM = 5;

  private static final int LAYOUT_FEATUREDCOLLECTIONSCONTENTLISTITEM = 6;

  private static final int LAYOUT_FEATUREDLISTITEM = 7;

  private static final int LAYOUT_FRAGMENTCAROUSELCARD = 8;

  private static final int LAYOUT_FRAGMENTDEVSETTINGS = 9;

  private static final int LAYOUT_FRAGMENTSELFIES = 10;

  private static final int LAYOUT_FRAGMENTSELFIESEDITMESSAGE = 11;

  private static final int LAYOUT_FRAGMENTSIGNIN = 12;

  private static final int LAYOUT_FRAGMENTSIGNOUT = 13;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTION = 14;

  private static final int LAYOUT_FRAGMENTTALKING = 15;

  private static final int LAYOUT_FRAGMENTTUTORIAL = 16;

  /**
   * Maps each R.layout resource id to one of the local numbers above. The capacity of 16 matches
   * the sixteen entries put in the static block below, which runs once when the class is
   * initialized.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tutorial, LAYOUT_ACTIVITYTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.categories_content_list_item, LAYOUT_CATEGORIESCONTENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_list_item, LAYOUT_CATEGORYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collections_content_list_item, LAYOUT_COLLECTIONSCONTENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collections_list_item, LAYOUT_COLLECTIONSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.featured_collections_content_list_item, LAYOUT_FEATUREDCOLLECTIONSCONTENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.featured_list_item, LAYOUT_FEATUREDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_card, LAYOUT_FRAGMENTCAROUSELCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dev_settings, LAYOUT_FRAGMENTDEVSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_selfies, LAYOUT_FRAGMENTSELFIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_selfies_edit_message, LAYOUT_FRAGMENTSELFIESEDITMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signin, LAYOUT_FRAGMENTSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signout, LAYOUT_FRAGMENTSIGNOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_subscription, LAYOUT_FRAGMENTSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_talking, LAYOUT_FRAGMENTTALKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tutorial, LAYOUT_FRAGMENTTUTORIAL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id not in the table, such as a layout handled by a dependent mapper, this
    // yields 0, and the method skips to return null without reading the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is required only for known layouts, and a missing tag on such a view is a hard
      // error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string. For example, layoutId
      // R.layout.fragment_signin gives 12, and a tag of "layout/fragment_signin_0" builds
      // FragmentSigninBindingImpl, while any other tag, such as "layout/fragment_signin_1", throws
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTUTORIAL: {
          // Calling equals on the literal means a tag that is not a String simply fails the match
          // and reaches the throw, whose message shows the tag's toString.
          if ("layout/activity_tutorial_0".equals(tag)) {
            return new ActivityTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORIESCONTENTLISTITEM: {
          if ("layout/categories_content_list_item_0".equals(tag)) {
            return new CategoriesContentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for categories_content_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORYLISTITEM: {
          if ("layout/category_list_item_0".equals(tag)) {
            return new CategoryListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for category_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COLLECTIONSCONTENTLISTITEM: {
          if ("layout/collections_content_list_item_0".equals(tag)) {
            return new CollectionsContentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for collections_content_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COLLECTIONSLISTITEM: {
          if ("layout/collections_list_item_0".equals(tag)) {
            return new CollectionsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for collections_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREDCOLLECTIONSCONTENTLISTITEM: {
          if ("layout/featured_collections_content_list_item_0".equals(tag)) {
            return new FeaturedCollectionsContentListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for featured_collections_content_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREDLISTITEM: {
          if ("layout/featured_list_item_0".equals(tag)) {
            return new FeaturedListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for featured_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAROUSELCARD: {
          if ("layout/fragment_carousel_card_0".equals(tag)) {
            return new FragmentCarouselCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_carousel_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVSETTINGS: {
          if ("layout/fragment_dev_settings_0".equals(tag)) {
            return new FragmentDevSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dev_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELFIES: {
          if ("layout/fragment_selfies_0".equals(tag)) {
            return new FragmentSelfiesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_selfies is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELFIESEDITMESSAGE: {
          if ("layout/fragment_selfies_edit_message_0".equals(tag)) {
            return new FragmentSelfiesEditMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_selfies_edit_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if ("layout/fragment_signin_0".equals(tag)) {
            return new FragmentSigninBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNOUT: {
          if ("layout/fragment_signout_0".equals(tag)) {
            return new FragmentSignoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIPTION: {
          if ("layout/fragment_subscription_0".equals(tag)) {
            return new FragmentSubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTALKING: {
          if ("layout/fragment_talking_0".equals(tag)) {
            return new FragmentTalkingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_talking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTUTORIAL: {
          if ("layout/fragment_tutorial_0".equals(tag)) {
            return new FragmentTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown here, so callers must expect null and not an
    // exception in that case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout has a case here, so after the tag check a known layout id also ends in return
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for a tag string not in InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integer values, so the null check is needed before unboxing, and without
    // it an unknown tag would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For an id outside 0 to 14, SparseArray.get returns null rather than throwing.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds one new instance of the data binding library's base adapters mapper, so that
    // mapper's bindings can be resolved alongside the layouts listed here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built the first time sKeys is read, not when
   * DataBinderMapperImpl itself is loaded. Keys 0 to 14 mirror the constants in BR, and both must
   * change together.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "authmodel");
      sKeys.put(2, "background");
      sKeys.put(3, "category");
      sKeys.put(4, "characterCount");
      sKeys.put(5, "content");
      sKeys.put(6, "context");
      sKeys.put(7, "data");
      sKeys.put(8, "fragment");
      sKeys.put(9, "isNewVisibility");
      sKeys.put(10, "model");
      sKeys.put(11, "presenter");
      sKeys.put(12, "selected");
      sKeys.put(13, "version");
      sKeys.put(14, "viewmodel");
    }
  }

  /**
   * Also initialized lazily, on first use by getLayoutId. Each key must equal, character for
   * character, the tag literal tested in getDataBinder, or a tag found here would produce a
   * resource id whose binding then throws.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_tutorial_0", R.layout.activity_tutorial);
      sKeys.put("layout/categories_content_list_item_0", R.layout.categories_content_list_item);
      sKeys.put("layout/category_list_item_0", R.layout.category_list_item);
      sKeys.put("layout/collections_content_list_item_0", R.layout.collections_content_list_item);
      sKeys.put("layout/collections_list_item_0", R.layout.collections_list_item);
      sKeys.put("layout/featured_collections_content_list_item_0", R.layout.featured_collections_content_list_item);
      sKeys.put("layout/featured_list_item_0", R.layout.featured_list_item);
      sKeys.put("layout/fragment_carousel_card_0", R.layout.fragment_carousel_card);
      sKeys.put("layout/fragment_dev_settings_0", R.layout.fragment_dev_settings);
      sKeys.put("layout/fragment_selfies_0", R.layout.fragment_selfies);
      sKeys.put("layout/fragment_selfies_edit_message_0", R.layout.fragment_selfies_edit_message);
      sKeys.put("layout/fragment_signin_0", R.layout.fragment_signin);
      sKeys.put("layout/fragment_signout_0", R.layout.fragment_signout);
      sKeys.put("layout/fragment_subscription_0", R.layout.fragment_subscription);
      sKeys.put("layout/fragment_talking_0", R.layout.fragment_talking);
      sKeys.put("layout/fragment_tutorial_0", R.layout.fragment_tutorial);
    }
  }
}
