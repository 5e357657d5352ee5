/*
 * Links Android layout resource ids, layout tag strings and binding-variable indexes to the
 * data-binding classes and names used by this app. getDataBinder takes a layout id and an inflated
 * root view and returns the matching ViewDataBinding. For most layouts it calls the binding
 * class's static bind method. For the two layouts that exist in more than one resource folder, it
 * reads the view's tag to choose which implementation class to construct. getLayoutId works the
 * other way, turning a tag such as layout/toolbar_0 into its layout id, and convertBrIdToString
 * turns a numeric variable index into its name from a static table.
 */
package android.databinding;

import android.view.View;

import app.norvator.tv.norvator.databinding.AboutActivityBinding;
import app.norvator.tv.norvator.databinding.AbstractProgramsHeadContainerBinding;
import app.norvator.tv.norvator.databinding.ActionModeRemoveLayoutBinding;
import app.norvator.tv.norvator.databinding.ActivityDetails2Binding;
import app.norvator.tv.norvator.databinding.ActivityMoreInformationBinding;
import app.norvator.tv.norvator.databinding.ActivityPickMixBindingImpl;
import app.norvator.tv.norvator.databinding.ActivityPickMixBindingXlargeImpl;
import app.norvator.tv.norvator.databinding.ActivityPickMixOverviewBinding;
import app.norvator.tv.norvator.databinding.BaseLoginActivityBinding;
import app.norvator.tv.norvator.databinding.ButtonsWithLabelLayoutBinding;
import app.norvator.tv.norvator.databinding.ChooseVodSectionFragmentBinding;
import app.norvator.tv.norvator.databinding.CreditsEntriesBinding;
import app.norvator.tv.norvator.databinding.DatesChooserSpinnerItemBinding;
import app.norvator.tv.norvator.databinding.DefaultPlayerControlsBinding;
import app.norvator.tv.norvator.databinding.DetailSingleButtonLayoutBinding;
import app.norvator.tv.norvator.databinding.DetailSingleCheckButtonLayoutBinding;
import app.norvator.tv.norvator.databinding.DetailSingleImgButtonLayoutBinding;
import app.norvator.tv.norvator.databinding.DetailsActionContainerViewBinding;
import app.norvator.tv.norvator.databinding.DetailsContentImageBinding;
import app.norvator.tv.norvator.databinding.DetailsDescriptionContainerViewBindingImpl;
import app.norvator.tv.norvator.databinding.DetailsDescriptionContainerViewBindingLargeLandImpl;
import app.norvator.tv.norvator.databinding.DetailsRecommendationContainerViewBinding;
import app.norvator.tv.norvator.databinding.DetailsTitleContainerViewBinding;
import app.norvator.tv.norvator.databinding.DevicesListDialogLayoutBinding;
import app.norvator.tv.norvator.databinding.DevicesListLayoutBinding;
import app.norvator.tv.norvator.databinding.DialogBlockedChannelBinding;
import app.norvator.tv.norvator.databinding.DialogBlockedOwnerBinding;
import app.norvator.tv.norvator.databinding.DialogCastingContentBinding;
import app.norvator.tv.norvator.databinding.DialogIdxConfigurationBinding;
import app.norvator.tv.norvator.databinding.DialogLpvrLayoutBinding;
import app.norvator.tv.norvator.databinding.DialogSeriesRemoveLayoutBinding;
import app.norvator.tv.norvator.databinding.DialogSingleChoiceItemBinding;
import app.norvator.tv.norvator.databinding.DialogViewingOptionsBinding;
import app.norvator.tv.norvator.databinding.DigitLoginActivityBinding;
import app.norvator.tv.norvator.databinding.DotTutorialLayoutBinding;
import app.norvator.tv.norvator.databinding.DrawerHeaderLayoutBinding;
import app.norvator.tv.norvator.databinding.DrawerListElementBinding;
import app.norvator.tv.norvator.databinding.ExpandableDescriptionLayout2Binding;
import app.norvator.tv.norvator.databinding.ExpandableDescriptionLayoutBinding;
import app.norvator.tv.norvator.databinding.FilterBottomSheetBinding;
import app.norvator.tv.norvator.databinding.FilterChipBinding;
import app.norvator.tv.norvator.databinding.FilterDateItemBinding;
import app.norvator.tv.norvator.databinding.ForceUpdateActivityBinding;
import app.norvator.tv.norvator.databinding.GenresLayoutBinding;
import app.norvator.tv.norvator.databinding.HomeFeedElementLayoutBinding;
import app.norvator.tv.norvator.databinding.HomeFeedViewLayoutBinding;
import app.norvator.tv.norvator.databinding.HomeReplayLayoutBinding;
import app.norvator.tv.norvator.databinding.IntroductionActivityBinding;
import app.norvator.tv.norvator.databinding.ItemPlayerChannelBinding;
import app.norvator.tv.norvator.databinding.LoggedDeviceListSingleElementBinding;
import app.norvator.tv.norvator.databinding.LoginActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.LoginBaseDialogBinding;
import app.norvator.tv.norvator.databinding.LoginDigitDialogContentBinding;
import app.norvator.tv.norvator.databinding.LoginPasswordDialogContentBinding;
import app.norvator.tv.norvator.databinding.LogoPlayerBinding;
import app.norvator.tv.norvator.databinding.Logon2ActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.M7homeContainerLayoutBinding;
import app.norvator.tv.norvator.databinding.M7homeGuideSingleRowBinding;
import app.norvator.tv.norvator.databinding.M7homeLandContainerBinding;
import app.norvator.tv.norvator.databinding.M7homeMoveSingleElementBinding;
import app.norvator.tv.norvator.databinding.M7homeReplayElementLayoutBinding;
import app.norvator.tv.norvator.databinding.M7homeTvGuideBinding;
import app.norvator.tv.norvator.databinding.MobileDataUsageActivityBinding;
import app.norvator.tv.norvator.databinding.MovieContinueWatchingGridSingleElementBinding;
import app.norvator.tv.norvator.databinding.MovieGridSingleElementBinding;
import app.norvator.tv.norvator.databinding.MoviePriceLayoutBinding;
import app.norvator.tv.norvator.databinding.MyAccountGroupDividerLayoutBinding;
import app.norvator.tv.norvator.databinding.OneFrameLayoutSearchBinding;
import app.norvator.tv.norvator.databinding.OpenXLayoutBinding;
import app.norvator.tv.norvator.databinding.ParentalControlActivityBinding;
import app.norvator.tv.norvator.databinding.ParentalControlPinActivityBinding;
import app.norvator.tv.norvator.databinding.PassLoginActivityBinding;
import app.norvator.tv.norvator.databinding.PgActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.PickMixChannelItemBinding;
import app.norvator.tv.norvator.databinding.PickMixPinActivityBinding;
import app.norvator.tv.norvator.databinding.PlayNextContainerBinding;
import app.norvator.tv.norvator.databinding.PlayerDetailsActivityBinding;
import app.norvator.tv.norvator.databinding.PlayerLayoutBinding;
import app.norvator.tv.norvator.databinding.PlayerQosBinding;
import app.norvator.tv.norvator.databinding.PlayerQosEnableDialogBinding;
import app.norvator.tv.norvator.databinding.PlayerSeekBarBinding;
import app.norvator.tv.norvator.databinding.PlayerToolbarBinding;
import app.norvator.tv.norvator.databinding.ProgramDetailsFooterBinding;
import app.norvator.tv.norvator.databinding.ProgramsGuideLayoutBinding;
import app.norvator.tv.norvator.databinding.ProgramsGuideListCurrentItemBinding;
import app.norvator.tv.norvator.databinding.ProgramsGuideListCurrentItemTBinding;
import app.norvator.tv.norvator.databinding.ProgramsGuideListItemBinding;
import app.norvator.tv.norvator.databinding.ProgramsWithDatesLayoutBinding;
import app.norvator.tv.norvator.databinding.ProgressBarIndeterminateBinding;
import app.norvator.tv.norvator.databinding.ProgressRecyclerLayoutBinding;
import app.norvator.tv.norvator.databinding.PromoLabelBinding;
import app.norvator.tv.norvator.databinding.PublishedDeveloperInformationBinding;
import app.norvator.tv.norvator.databinding.QrcodeActivityBinding;
import app.norvator.tv.norvator.databinding.RatingsContainerLayoutBinding;
import app.norvator.tv.norvator.databinding.RecSeriesDetailItemBinding;
import app.norvator.tv.norvator.databinding.RecSeriesListBinding;
import app.norvator.tv.norvator.databinding.RecordingsFooterBinding;
import app.norvator.tv.norvator.databinding.RecyclerViewBinding;
import app.norvator.tv.norvator.databinding.SignalIndicatorBarBinding;
import app.norvator.tv.norvator.databinding.SignalIndicatorBinding;
import app.norvator.tv.norvator.databinding.SingleActorLayoutBinding;
import app.norvator.tv.norvator.databinding.SingleAssetCreditActionButtonBinding;
import app.norvator.tv.norvator.databinding.SingleAssetCreditActionTextViewBinding;
import app.norvator.tv.norvator.databinding.SingleAssetCreditLabelBinding;
import app.norvator.tv.norvator.databinding.SingleCreditRowBinding;
import app.norvator.tv.norvator.databinding.SingleEpisodeLayoutBinding;
import app.norvator.tv.norvator.databinding.SingleTabLayoutBinding;
import app.norvator.tv.norvator.databinding.SmsLoginCodeActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.SmsLoginHeaderLayoutBinding;
import app.norvator.tv.norvator.databinding.SmsLoginMsisdnActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.SplashActivityLayoutBinding;
import app.norvator.tv.norvator.databinding.SsoLoginActivityBinding;
import app.norvator.tv.norvator.databinding.StbSelectionActivityBinding;
import app.norvator.tv.norvator.databinding.StorageLayoutBinding;
import app.norvator.tv.norvator.databinding.TabsLayoutBinding;
import app.norvator.tv.norvator.databinding.TimeLineItemBinding;
import app.norvator.tv.norvator.databinding.TimeLineViewBinding;
import app.norvator.tv.norvator.databinding.ToolbarBinding;
import app.norvator.tv.norvator.databinding.TvProgramGridElementLayoutBinding;
import app.norvator.tv.norvator.databinding.TvProgramsLayoutBinding;
import app.norvator.tv.norvator.databinding.VodDetailsFooterBinding;

import nl.wellaria.vbr.R;

import tv.norvator.norvator_components.databinding.CircleProgressBarBinding;
import tv.norvator.norvator_components.databinding.ShowcaseDialogBinding;

/**
 * Has no instance fields, so every instance gives the same answers. Each of its lookup methods
 * works only from constants in R, string literals and the static key table at the bottom, so the
 * methods can be called in any order and from any instance.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 18;
  /**
   * Takes no arguments and sets nothing. No state is prepared here, and every later lookup depends
   * only on the values passed into the call.
   */
  public DataBinderMapper() {
  }
  /**
   * Resolves the binding for one inflated root view by switching on layoutId. Every listed case
   * ends in a return or a throw, so no case falls through into the next. Direct cases pass view
   * and bindingComponent to the binding class's static bind method and return that result
   * unchanged. The activity_pick_mix and details_description_container_view cases instead read the
   * view's tag to pick a folder-specific class. An id that matches no case leaves the switch and
   * gets null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Declared once above the switch because two separate cases assign it, and all case labels of
    // a Java switch share one block scope. Declaring it inside each of those cases would be a
    // duplicate declaration and would not compile.
    Object tag;
    switch(layoutId) {
        // Case labels must be compile-time constants, so each R.layout field used here has to be a
        // constant int. Two labels with the same value would also fail to compile, which is why
        // each layout id can appear only once in this switch.
        case R.layout.about_activity:
          // A typical direct case: for R.layout.about_activity the view and component go straight
          // to AboutActivityBinding.bind. Whatever that call returns becomes this method's result,
          // and no tag is read on this path.
          return AboutActivityBinding.bind(view, bindingComponent);
        case R.layout.abstract_programs_head_container:
          return AbstractProgramsHeadContainerBinding.bind(view, bindingComponent);
        case R.layout.action_mode_remove_layout:
          return ActionModeRemoveLayoutBinding.bind(view, bindingComponent);
        case R.layout.activity_details2:
          return ActivityDetails2Binding.bind(view, bindingComponent);
        case R.layout.activity_more_information:
          return ActivityMoreInformationBinding.bind(view, bindingComponent);
        // activity_pick_mix has a default copy and a layout-xlarge copy, each with its own
        // implementation class. The id is the same for both, so the id alone cannot choose the
        // class. Instead, the root view's tag, which names the folder the layout came from, makes
        // the choice.
        case R.layout.activity_pick_mix:
          // The tag is read from the root view that was passed in. A view inflated from this
          // layout is expected to carry one of the two strings tested below, for example
          // layout/activity_pick_mix_0.
          tag = view.getTag();
          // With no tag there is nothing to choose between the two variants by. The call therefore
          // stops with a RuntimeException instead of returning null or falling back to either
          // class.
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // Switching on the tag's hashCode turns the string choice into an int switch, and each
          // case label is the hash of the one string tested inside it. Different strings can share
          // a hash, so equals confirms the exact text before a class is built. A failed equals
          // breaks out to the IllegalArgumentException below.
          switch(tag.hashCode()) {
            case -2008849862:{
              // The plain layout folder prefix selects the default variant. The trailing _0
              // belongs to the tag text and must match exactly, because equals compares the whole
              // string.
              if(tag.equals("layout/activity_pick_mix_0")) {
                // The implementation class is constructed directly with the component first and
                // the view second. That is the reverse of the argument order used by the static
                // bind calls in the direct cases, so the order matters when this line is edited.
                return new ActivityPickMixBindingImpl(bindingComponent, view);
              }
              break;
            }
            case 1683665622:{
              // The layout-xlarge prefix selects ActivityPickMixBindingXlargeImpl instead. The
              // same layout id therefore yields a different class when the view was inflated from
              // the xlarge resource folder.
              if(tag.equals("layout-xlarge/activity_pick_mix_0")) {
                return new ActivityPickMixBindingXlargeImpl(bindingComponent, view);
              }
              break;
            }
          }
          // Reached when the tag is non-null but is neither known string, including the case where
          // the hash matched but equals failed. For example, a view tagged layout/toolbar_0 passed
          // with this layout id throws here, and the received tag is included in the message.
          throw new IllegalArgumentException("The tag for activity_pick_mix is invalid. Received: " + tag);
        case R.layout.activity_pick_mix_overview:
          // The direct pattern resumes from here. These cases never read the tag, so only the
          // layout id decides which bind method runs.
          return ActivityPickMixOverviewBinding.bind(view, bindingComponent);
        case R.layout.base_login_activity:
          return BaseLoginActivityBinding.bind(view, bindingComponent);
        case R.layout.buttons_with_label_layout:
          return ButtonsWithLabelLayoutBinding.bind(view, bindingComponent);
        case R.layout.choose_vod_section_fragment:
          return ChooseVodSectionFragmentBinding.bind(view, bindingComponent);
        // The binding class lives in the tv.norvator.norvator_components package, while the id is
        // read from nl.wellaria.vbr.R. That R must therefore carry this layout as a constant
        // for the case to compile.
        case R.layout.circle_progress_bar:
          return CircleProgressBarBinding.bind(view, bindingComponent);
        case R.layout.credits_entries:
          return CreditsEntriesBinding.bind(view, bindingComponent);
        case R.layout.dates_chooser_spinner_item:
          return DatesChooserSpinnerItemBinding.bind(view, bindingComponent);
        case R.layout.default_player_controls:
          return DefaultPlayerControlsBinding.bind(view, bindingComponent);
        case R.layout.detail_single_button_layout:
          return DetailSingleButtonLayoutBinding.bind(view, bindingComponent);
        case R.layout.detail_single_check_button_layout:
          return DetailSingleCheckButtonLayoutBinding.bind(view, bindingComponent);
        case R.layout.detail_single_img_button_layout:
          return DetailSingleImgButtonLayoutBinding.bind(view, bindingComponent);
        case R.layout.details_action_container_view:
          return DetailsActionContainerViewBinding.bind(view, bindingComponent);
        case R.layout.details_content_image:
          return DetailsContentImageBinding.bind(view, bindingComponent);
        // Second layout with folder variants: a layout-large-land copy and a default copy. As with
        // activity_pick_mix, a null tag throws, and the tag string picks the implementation class.
        case R.layout.details_description_container_view:
          tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          switch(tag.hashCode()) {
            // The large-land tag builds the LargeLandImpl class. The order of the two labels in
            // this inner switch has no effect, because the switch jumps straight to the label
            // equal to the tag's hash.
            case -1512545725:{
              if(tag.equals("layout-large-land/details_description_container_view_0")) {
                return new DetailsDescriptionContainerViewBindingLargeLandImpl(bindingComponent, view);
              }
              break;
            }
            case -409822951:{
              // The default folder's tag builds DetailsDescriptionContainerViewBindingImpl, again
              // with the component passed before the view.
              if(tag.equals("layout/details_description_container_view_0")) {
                return new DetailsDescriptionContainerViewBindingImpl(bindingComponent, view);
              }
              break;
            }
          }
          // Any other non-null tag ends here, such as a tag belonging to a different layout or one
          // whose hash matched while its text did not. The tag is included in the exception
          // message.
          throw new IllegalArgumentException("The tag for details_description_container_view is invalid. Received: " + tag);
        case R.layout.details_recommendation_container_view:
          return DetailsRecommendationContainerViewBinding.bind(view, bindingComponent);
        case R.layout.details_title_container_view:
          return DetailsTitleContainerViewBinding.bind(view, bindingComponent);
        case R.layout.devices_list_dialog_layout:
          return DevicesListDialogLayoutBinding.bind(view, bindingComponent);
        case R.layout.devices_list_layout:
          return DevicesListLayoutBinding.bind(view, bindingComponent);
        case R.layout.dialog_blocked_channel:
          return DialogBlockedChannelBinding.bind(view, bindingComponent);
        case R.layout.dialog_blocked_owner:
          return DialogBlockedOwnerBinding.bind(view, bindingComponent);
        case R.layout.dialog_casting_content:
          return DialogCastingContentBinding.bind(view, bindingComponent);
        case R.layout.dialog_idx_configuration:
          return DialogIdxConfigurationBinding.bind(view, bindingComponent);
        case R.layout.dialog_lpvr_layout:
          return DialogLpvrLayoutBinding.bind(view, bindingComponent);
        case R.layout.dialog_series_remove_layout:
          return DialogSeriesRemoveLayoutBinding.bind(view, bindingComponent);
        case R.layout.dialog_single_choice_item:
          return DialogSingleChoiceItemBinding.bind(view, bindingComponent);
        case R.layout.dialog_viewing_options:
          return DialogViewingOptionsBinding.bind(view, bindingComponent);
        case R.layout.digit_login_activity:
          return DigitLoginActivityBinding.bind(view, bindingComponent);
        case R.layout.dot_tutorial_layout:
          return DotTutorialLayoutBinding.bind(view, bindingComponent);
        case R.layout.drawer_header_layout:
          return DrawerHeaderLayoutBinding.bind(view, bindingComponent);
        case R.layout.drawer_list_element:
          return DrawerListElementBinding.bind(view, bindingComponent);
        case R.layout.expandable_description_layout:
          return ExpandableDescriptionLayoutBinding.bind(view, bindingComponent);
        // expandable_description_layout2 is a separate resource from expandable_description_layout
        // just above it, with its own id and binding class. Exchanging the two ids would send each
        // view to the other layout's bind method.
        case R.layout.expandable_description_layout2:
          return ExpandableDescriptionLayout2Binding.bind(view, bindingComponent);
        case R.layout.filter_bottom_sheet:
          return FilterBottomSheetBinding.bind(view, bindingComponent);
        case R.layout.filter_chip:
          return FilterChipBinding.bind(view, bindingComponent);
        case R.layout.filter_date_item:
          return FilterDateItemBinding.bind(view, bindingComponent);
        case R.layout.force_update_activity:
          return ForceUpdateActivityBinding.bind(view, bindingComponent);
        case R.layout.genres_layout:
          return GenresLayoutBinding.bind(view, bindingComponent);
        case R.layout.home_feed_element_layout:
          return HomeFeedElementLayoutBinding.bind(view, bindingComponent);
        case R.layout.home_feed_view_layout:
          return HomeFeedViewLayoutBinding.bind(view, bindingComponent);
        case R.layout.home_replay_layout:
          return HomeReplayLayoutBinding.bind(view, bindingComponent);
        case R.layout.introduction_activity:
          return IntroductionActivityBinding.bind(view, bindingComponent);
        case R.layout.item_player_channel:
          return ItemPlayerChannelBinding.bind(view, bindingComponent);
        case R.layout.logged_device_list_single_element:
          return LoggedDeviceListSingleElementBinding.bind(view, bindingComponent);
        case R.layout.login_activity_layout:
          return LoginActivityLayoutBinding.bind(view, bindingComponent);
        case R.layout.login_base_dialog:
          return LoginBaseDialogBinding.bind(view, bindingComponent);
        case R.layout.login_digit_dialog_content:
          return LoginDigitDialogContentBinding.bind(view, bindingComponent);
        case R.layout.login_password_dialog_content:
          return LoginPasswordDialogContentBinding.bind(view, bindingComponent);
        case R.layout.logo_player:
          return LogoPlayerBinding.bind(view, bindingComponent);
        case R.layout.logon2_activity_layout:
          return Logon2ActivityLayoutBinding.bind(view, bindingComponent);
        // Like every direct case, this one trusts the id completely. A view of some other layout
        // passed with this id would still be handed to M7homeContainerLayoutBinding.bind, because
        // nothing here compares the id against the view.
        case R.layout.m7home_container_layout:
          return M7homeContainerLayoutBinding.bind(view, bindingComponent);
        case R.layout.m7home_guide_single_row:
          return M7homeGuideSingleRowBinding.bind(view, bindingComponent);
        case R.layout.m7home_land_container:
          return M7homeLandContainerBinding.bind(view, bindingComponent);
        case R.layout.m7home_move_single_element:
          return M7homeMoveSingleElementBinding.bind(view, bindingComponent);
        case R.layout.m7home_replay_element_layout:
          return M7homeReplayElementLayoutBinding.bind(view, bindingComponent);
        case R.layout.m7home_tv_guide:
          return M7homeTvGuideBinding.bind(view, bindingComponent);
        case R.layout.mobile_data_usage_activity:
          return MobileDataUsageActivityBinding.bind(view, bindingComponent);
        case R.layout.movie_continue_watching_grid_single_element:
          return MovieContinueWatchingGridSingleElementBinding.bind(view, bindingComponent);
        case R.layout.movie_grid_single_element:
          return MovieGridSingleElementBinding.bind(view, bindingComponent);
        case R.layout.movie_price_layout:
          return MoviePriceLayoutBinding.bind(view, bindingComponent);
        case R.layout.my_account_group_divider_layout:
          return MyAccountGroupDividerLayoutBinding.bind(view, bindingComponent);
        case R.layout.one_frame_layout_search:
          return OneFrameLayoutSearchBinding.bind(view, bindingComponent);
        case R.layout.open_x_layout:
          return OpenXLayoutBinding.bind(view, bindingComponent);
        case R.layout.parental_control_activity:
          return ParentalControlActivityBinding.bind(view, bindingComponent);
        case R.layout.parental_control_pin_activity:
          return ParentalControlPinActivityBinding.bind(view, bindingComponent);
        case R.layout.pass_login_activity:
          return PassLoginActivityBinding.bind(view, bindingComponent);
        case R.layout.pg_activity_layout:
          return PgActivityLayoutBinding.bind(view, bindingComponent);
        case R.layout.pick_mix_channel_item:
          return PickMixChannelItemBinding.bind(view, bindingComponent);
        case R.layout.pick_mix_pin_activity:
          return PickMixPinActivityBinding.bind(view, bindingComponent);
        case R.layout.play_next_container:
          return PlayNextContainerBinding.bind(view, bindingComponent);
        case R.layout.player_details_activity:
          return PlayerDetailsActivityBinding.bind(view, bindingComponent);
        case R.layout.player_layout:
          return PlayerLayoutBinding.bind(view, bindingComponent);
        case R.layout.player_qos:
          return PlayerQosBinding.bind(view, bindingComponent);
        case R.layout.player_qos_enable_dialog:
          return PlayerQosEnableDialogBinding.bind(view, bindingComponent);
        case R.layout.player_seek_bar:
          return PlayerSeekBarBinding.bind(view, bindingComponent);
        case R.layout.player_toolbar:
          return PlayerToolbarBinding.bind(view, bindingComponent);
        case R.layout.program_details_footer:
          return ProgramDetailsFooterBinding.bind(view, bindingComponent);
        case R.layout.programs_guide_layout:
          return ProgramsGuideLayoutBinding.bind(view, bindingComponent);
        case R.layout.programs_guide_list_current_item:
          return ProgramsGuideListCurrentItemBinding.bind(view, bindingComponent);
        // programs_guide_list_current_item_t and programs_guide_list_current_item two cases above
        // are distinct layouts with distinct binding classes. Each is keyed only by its own id.
        case R.layout.programs_guide_list_current_item_t:
          return ProgramsGuideListCurrentItemTBinding.bind(view, bindingComponent);
        case R.layout.programs_guide_list_item:
          return ProgramsGuideListItemBinding.bind(view, bindingComponent);
        case R.layout.programs_with_dates_layout:
          return ProgramsWithDatesLayoutBinding.bind(view, bindingComponent);
        case R.layout.progress_bar_indeterminate:
          return ProgressBarIndeterminateBinding.bind(view, bindingComponent);
        case R.layout.progress_recycler_layout:
          return ProgressRecyclerLayoutBinding.bind(view, bindingComponent);
        case R.layout.promo_label:
          return PromoLabelBinding.bind(view, bindingComponent);
        case R.layout.published_developer_information:
          return PublishedDeveloperInformationBinding.bind(view, bindingComponent);
        case R.layout.qrcode_activity:
          return QrcodeActivityBinding.bind(view, bindingComponent);
        case R.layout.ratings_container_layout:
          return RatingsContainerLayoutBinding.bind(view, bindingComponent);
        case R.layout.rec_series_detail_item:
          return RecSeriesDetailItemBinding.bind(view, bindingComponent);
        case R.layout.rec_series_list:
          return RecSeriesListBinding.bind(view, bindingComponent);
        case R.layout.recordings_footer:
          return RecordingsFooterBinding.bind(view, bindingComponent);
        case R.layout.recycler_view:
          return RecyclerViewBinding.bind(view, bindingComponent);
        // Like circle_progress_bar, this binding comes from the tv.norvator.norvator_components
        // package but is keyed by an id from this module's R.
        case R.layout.showcase_dialog:
          return ShowcaseDialogBinding.bind(view, bindingComponent);
        case R.layout.signal_indicator:
          return SignalIndicatorBinding.bind(view, bindingComponent);
        case R.layout.signal_indicator_bar:
          return SignalIndicatorBarBinding.bind(view, bindingComponent);
        case R.layout.single_actor_layout:
          return SingleActorLayoutBinding.bind(view, bindingComponent);
        case R.layout.single_asset_credit_action_button:
          return SingleAssetCreditActionButtonBinding.bind(view, bindingComponent);
        case R.layout.single_asset_credit_action_text_view:
          return SingleAssetCreditActionTextViewBinding.bind(view, bindingComponent);
        case R.layout.single_asset_credit_label:
          return SingleAssetCreditLabelBinding.bind(view, bindingComponent);
        case R.layout.single_credit_row:
          return SingleCreditRowBinding.bind(view, bindingComponent);
        case R.layout.single_episode_layout:
          return SingleEpisodeLayoutBinding.bind(view, bindingComponent);
        case R.layout.single_tab_layout:
          return SingleTabLayoutBinding.bind(view, bindingComponent);
        case R.layout.sms_login_code_activity_layout:
          return SmsLoginCodeActivityLayoutBinding.bind(view, bindingComponent);
        case R.layout.sms_login_header_layout:
          return SmsLoginHeaderLayoutBinding.bind(view, bindingComponent);
        case R.layout.sms_login_msisdn_activity_layout:
          return SmsLoginMsisdnActivityLayoutBinding.bind(view, bindingComponent);
        case R.layout.splash_activity_layout:
          return SplashActivityLayoutBinding.bind(view, bindingComponent);
        case R.layout.sso_login_activity:
          return SsoLoginActivityBinding.bind(view, bindingComponent);
        case R.layout.stb_selection_activity:
          return StbSelectionActivityBinding.bind(view, bindingComponent);
        case R.layout.storage_layout:
          return StorageLayoutBinding.bind(view, bindingComponent);
        case R.layout.tabs_layout:
          return TabsLayoutBinding.bind(view, bindingComponent);
        case R.layout.time_line_item:
          return TimeLineItemBinding.bind(view, bindingComponent);
        case R.layout.time_line_view:
          return TimeLineViewBinding.bind(view, bindingComponent);
        case R.layout.toolbar:
          return ToolbarBinding.bind(view, bindingComponent);
        case R.layout.tv_program_grid_element_layout:
          return TvProgramGridElementLayoutBinding.bind(view, bindingComponent);
        case R.layout.tv_programs_layout:
          return TvProgramsLayoutBinding.bind(view, bindingComponent);
        // Last direct case. A layout added to data binding needs a case here returning its
        // binding, and a tag entry in getLayoutId. Without them, lookups for that layout get null
        // from this method and 0 from getLayoutId.
        case R.layout.vod_details_footer:
          return VodDetailsFooterBinding.bind(view, bindingComponent);
    }
    // Reached only when layoutId matches no case, for example 0 or the id of a layout this switch
    // does not list. Returning null tells the caller that this mapper holds no binding for that
    // id.
    return null;
  }
  /**
   * Ignores all three arguments and returns null on every call. A caller asking this mapper to
   * bind several root views at once therefore always gets null.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }
  /**
   * Works in the opposite direction to getDataBinder, turning a root view's tag string into the
   * layout id it was inflated from. A null tag, or any string not listed, gives 0, a value no
   * Android resource id takes, so 0 means not found. For example, layout/toolbar_0 gives
   * R.layout.toolbar, while the bare word toolbar gives 0 because equals needs the full prefixed
   * text.
   */
  int getLayoutId(String tag) {
    // Checked before hashCode is called, because calling a method on a null String reference would
    // throw NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Uses the same hash-then-equals scheme as getDataBinder. The case label narrows the tag to
    // one candidate string in a single jump, and equals rejects any other string that shares that
    // hash. A failed equals breaks out of the switch to the final return of 0.
    switch(tag.hashCode()) {
      case -2144844475: {
        if(tag.equals("layout/movie_price_layout_0")) {
          return R.layout.movie_price_layout;
        }
        break;
      }
      case -2058788346: {
        if(tag.equals("layout/logged_device_list_single_element_0")) {
          return R.layout.logged_device_list_single_element;
        }
        break;
      }
      // This is the default-folder tag for activity_pick_mix. The layout-xlarge tag further down
      // returns this same id, so the id alone no longer records which variant the view came from.
      // That is why getDataBinder reads the tag again to choose the class.
      case -2008849862: {
        if(tag.equals("layout/activity_pick_mix_0")) {
          return R.layout.activity_pick_mix;
        }
        break;
      }
      case -1965321622: {
        if(tag.equals("layout/m7home_container_layout_0")) {
          return R.layout.m7home_container_layout;
        }
        break;
      }
      case -1964102576: {
        if(tag.equals("layout/login_activity_layout_0")) {
          return R.layout.login_activity_layout;
        }
        break;
      }
      case -1878909129: {
        if(tag.equals("layout/about_activity_0")) {
          return R.layout.about_activity;
        }
        break;
      }
      case -1854406972: {
        if(tag.equals("layout/expandable_description_layout_0")) {
          return R.layout.expandable_description_layout;
        }
        break;
      }
      case -1834760833: {
        if(tag.equals("layout/filter_chip_0")) {
          return R.layout.filter_chip;
        }
        break;
      }
      case -1831342430: {
        if(tag.equals("layout/vod_details_footer_0")) {
          return R.layout.vod_details_footer;
        }
        break;
      }
      case -1803028228: {
        if(tag.equals("layout/dialog_casting_content_0")) {
          return R.layout.dialog_casting_content;
        }
        break;
      }
      case -1800712042: {
        if(tag.equals("layout/player_details_activity_0")) {
          return R.layout.player_details_activity;
        }
        break;
      }
      case -1792468896: {
        if(tag.equals("layout/introduction_activity_0")) {
          return R.layout.introduction_activity;
        }
        break;
      }
      case -1780190669: {
        if(tag.equals("layout/dialog_idx_configuration_0")) {
          return R.layout.dialog_idx_configuration;
        }
        break;
      }
      case -1769123778: {
        if(tag.equals("layout/activity_more_information_0")) {
          return R.layout.activity_more_information;
        }
        break;
      }
      case -1717185330: {
        if(tag.equals("layout/progress_recycler_layout_0")) {
          return R.layout.progress_recycler_layout;
        }
        break;
      }
      case -1653026507: {
        if(tag.equals("layout/drawer_list_element_0")) {
          return R.layout.drawer_list_element;
        }
        break;
      }
      case -1652083024: {
        if(tag.equals("layout/expandable_description_layout2_0")) {
          return R.layout.expandable_description_layout2;
        }
        break;
      }
      case -1604907458: {
        if(tag.equals("layout/one_frame_layout_search_0")) {
          return R.layout.one_frame_layout_search;
        }
        break;
      }
      case -1595157010: {
        if(tag.equals("layout/signal_indicator_0")) {
          return R.layout.signal_indicator;
        }
        break;
      }
      case -1584462824: {
        if(tag.equals("layout/home_replay_layout_0")) {
          return R.layout.home_replay_layout;
        }
        break;
      }
      case -1566499209: {
        if(tag.equals("layout/single_credit_row_0")) {
          return R.layout.single_credit_row;
        }
        break;
      }
      case -1557470474: {
        if(tag.equals("layout/player_seek_bar_0")) {
          return R.layout.player_seek_bar;
        }
        break;
      }
      case -1538099000: {
        if(tag.equals("layout/m7home_guide_single_row_0")) {
          return R.layout.m7home_guide_single_row;
        }
        break;
      }
      case -1535191060: {
        if(tag.equals("layout/sms_login_header_layout_0")) {
          return R.layout.sms_login_header_layout;
        }
        break;
      }
      // The large-land copy of details_description_container_view returns the same id as the
      // default-folder tag further down. Two tags lead to one id here, as they do for
      // activity_pick_mix.
      case -1512545725: {
        if(tag.equals("layout-large-land/details_description_container_view_0")) {
          return R.layout.details_description_container_view;
        }
        break;
      }
      case -1502958108: {
        if(tag.equals("layout/storage_layout_0")) {
          return R.layout.storage_layout;
        }
        break;
      }
      case -1491698574: {
        if(tag.equals("layout/open_x_layout_0")) {
          return R.layout.open_x_layout;
        }
        break;
      }
      case -1447303508: {
        if(tag.equals("layout/activity_details2_0")) {
          return R.layout.activity_details2;
        }
        break;
      }
      case -1444107993: {
        if(tag.equals("layout/sms_login_msisdn_activity_layout_0")) {
          return R.layout.sms_login_msisdn_activity_layout;
        }
        break;
      }
      case -1406099357: {
        if(tag.equals("layout/programs_with_dates_layout_0")) {
          return R.layout.programs_with_dates_layout;
        }
        break;
      }
      case -1401053512: {
        if(tag.equals("layout/devices_list_dialog_layout_0")) {
          return R.layout.devices_list_dialog_layout;
        }
        break;
      }
      case -1390169775: {
        if(tag.equals("layout/single_episode_layout_0")) {
          return R.layout.single_episode_layout;
        }
        break;
      }
      case -1388787080: {
        if(tag.equals("layout/details_recommendation_container_view_0")) {
          return R.layout.details_recommendation_container_view;
        }
        break;
      }
      case -1382700233: {
        if(tag.equals("layout/credits_entries_0")) {
          return R.layout.credits_entries;
        }
        break;
      }
      case -1226485780: {
        if(tag.equals("layout/login_base_dialog_0")) {
          return R.layout.login_base_dialog;
        }
        break;
      }
      case -1155833474: {
        if(tag.equals("layout/rec_series_detail_item_0")) {
          return R.layout.rec_series_detail_item;
        }
        break;
      }
      case -1150453341: {
        if(tag.equals("layout/detail_single_check_button_layout_0")) {
          return R.layout.detail_single_check_button_layout;
        }
        break;
      }
      case -1130728915: {
        if(tag.equals("layout/dates_chooser_spinner_item_0")) {
          return R.layout.dates_chooser_spinner_item;
        }
        break;
      }
      case -1122713336: {
        if(tag.equals("layout/pg_activity_layout_0")) {
          return R.layout.pg_activity_layout;
        }
        break;
      }
      case -1097447676: {
        if(tag.equals("layout/drawer_header_layout_0")) {
          return R.layout.drawer_header_layout;
        }
        break;
      }
      case -1029966113: {
        if(tag.equals("layout/pass_login_activity_0")) {
          return R.layout.pass_login_activity;
        }
        break;
      }
      case -1006564153: {
        if(tag.equals("layout/ratings_container_layout_0")) {
          return R.layout.ratings_container_layout;
        }
        break;
      }
      case -916101502: {
        if(tag.equals("layout/time_line_item_0")) {
          return R.layout.time_line_item;
        }
        break;
      }
      case -853101197: {
        if(tag.equals("layout/m7home_move_single_element_0")) {
          return R.layout.m7home_move_single_element;
        }
        break;
      }
      case -825442010: {
        if(tag.equals("layout/pick_mix_pin_activity_0")) {
          return R.layout.pick_mix_pin_activity;
        }
        break;
      }
      case -780567503: {
        if(tag.equals("layout/recycler_view_0")) {
          return R.layout.recycler_view;
        }
        break;
      }
      case -764332151: {
        if(tag.equals("layout/program_details_footer_0")) {
          return R.layout.program_details_footer;
        }
        break;
      }
      case -759647598: {
        if(tag.equals("layout/choose_vod_section_fragment_0")) {
          return R.layout.choose_vod_section_fragment;
        }
        break;
      }
      case -740191322: {
        // The binding for showcase_dialog comes from the components package, yet its tag resolves
        // to an id in this module's R. That id is the same constant that getDataBinder switches on
        // for this layout.
        if(tag.equals("layout/showcase_dialog_0")) {
          return R.layout.showcase_dialog;
        }
        break;
      }
      case -734853148: {
        if(tag.equals("layout/tv_program_grid_element_layout_0")) {
          return R.layout.tv_program_grid_element_layout;
        }
        break;
      }
      case -710691725: {
        if(tag.equals("layout/filter_date_item_0")) {
          return R.layout.filter_date_item;
        }
        break;
      }
      case -696776337: {
        if(tag.equals("layout/dialog_blocked_channel_0")) {
          return R.layout.dialog_blocked_channel;
        }
        break;
      }
      case -676050156: {
        if(tag.equals("layout/player_layout_0")) {
          return R.layout.player_layout;
        }
        break;
      }
      case -613498089: {
        if(tag.equals("layout/single_actor_layout_0")) {
          return R.layout.single_actor_layout;
        }
        break;
      }
      case -587271171: {
        if(tag.equals("layout/force_update_activity_0")) {
          return R.layout.force_update_activity;
        }
        break;
      }
      case -554071660: {
        if(tag.equals("layout/time_line_view_0")) {
          return R.layout.time_line_view;
        }
        break;
      }
      case -544256965: {
        if(tag.equals("layout/dialog_viewing_options_0")) {
          return R.layout.dialog_viewing_options;
        }
        break;
      }
      case -542791833: {
        if(tag.equals("layout/single_asset_credit_action_button_0")) {
          return R.layout.single_asset_credit_action_button;
        }
        break;
      }
      // This is the default tag for details_description_container_view. Together with the
      // large-land case above, it is one of two tags that give this id.
      case -409822951: {
        if(tag.equals("layout/details_description_container_view_0")) {
          return R.layout.details_description_container_view;
        }
        break;
      }
      case -402097668: {
        if(tag.equals("layout/pick_mix_channel_item_0")) {
          return R.layout.pick_mix_channel_item;
        }
        break;
      }
      case -380994789: {
        if(tag.equals("layout/movie_grid_single_element_0")) {
          return R.layout.movie_grid_single_element;
        }
        break;
      }
      case -330139484: {
        if(tag.equals("layout/details_content_image_0")) {
          return R.layout.details_content_image;
        }
        break;
      }
      case -311864595: {
        if(tag.equals("layout/digit_login_activity_0")) {
          return R.layout.digit_login_activity;
        }
        break;
      }
      case -299421147: {
        if(tag.equals("layout/m7home_replay_element_layout_0")) {
          return R.layout.m7home_replay_element_layout;
        }
        break;
      }
      case -271500767: {
        if(tag.equals("layout/my_account_group_divider_layout_0")) {
          return R.layout.my_account_group_divider_layout;
        }
        break;
      }
      case -270881024: {
        if(tag.equals("layout/logon2_activity_layout_0")) {
          return R.layout.logon2_activity_layout;
        }
        break;
      }
      case -164674470: {
        if(tag.equals("layout/detail_single_button_layout_0")) {
          return R.layout.detail_single_button_layout;
        }
        break;
      }
      case -160418056: {
        if(tag.equals("layout/splash_activity_layout_0")) {
          return R.layout.splash_activity_layout;
        }
        break;
      }
      case -154253833: {
        if(tag.equals("layout/single_tab_layout_0")) {
          return R.layout.single_tab_layout;
        }
        break;
      }
      case -90981296: {
        if(tag.equals("layout/promo_label_0")) {
          return R.layout.promo_label;
        }
        break;
      }
      case -79585347: {
        if(tag.equals("layout/details_title_container_view_0")) {
          return R.layout.details_title_container_view;
        }
        break;
      }
      case -50227774: {
        if(tag.equals("layout/signal_indicator_bar_0")) {
          return R.layout.signal_indicator_bar;
        }
        break;
      }
      case -20941088: {
        if(tag.equals("layout/login_digit_dialog_content_0")) {
          return R.layout.login_digit_dialog_content;
        }
        break;
      }
      case 140836393: {
        if(tag.equals("layout/programs_guide_layout_0")) {
          return R.layout.programs_guide_layout;
        }
        break;
      }
      case 231766408: {
        if(tag.equals("layout/dialog_lpvr_layout_0")) {
          return R.layout.dialog_lpvr_layout;
        }
        break;
      }
      case 231816257: {
        if(tag.equals("layout/logo_player_0")) {
          return R.layout.logo_player;
        }
        break;
      }
      case 240172015: {
        if(tag.equals("layout/m7home_land_container_0")) {
          return R.layout.m7home_land_container;
        }
        break;
      }
      case 284791482: {
        if(tag.equals("layout/sms_login_code_activity_layout_0")) {
          return R.layout.sms_login_code_activity_layout;
        }
        break;
      }
      case 293626227: {
        if(tag.equals("layout/tv_programs_layout_0")) {
          return R.layout.tv_programs_layout;
        }
        break;
      }
      case 344272651: {
        if(tag.equals("layout/abstract_programs_head_container_0")) {
          return R.layout.abstract_programs_head_container;
        }
        break;
      }
      case 437126066: {
        if(tag.equals("layout/player_qos_enable_dialog_0")) {
          return R.layout.player_qos_enable_dialog;
        }
        break;
      }
      case 438141088: {
        if(tag.equals("layout/dialog_series_remove_layout_0")) {
          return R.layout.dialog_series_remove_layout;
        }
        break;
      }
      case 452797746: {
        if(tag.equals("layout/published_developer_information_0")) {
          return R.layout.published_developer_information;
        }
        break;
      }
      case 517785937: {
        if(tag.equals("layout/parental_control_pin_activity_0")) {
          return R.layout.parental_control_pin_activity;
        }
        break;
      }
      case 519370695: {
        if(tag.equals("layout/toolbar_0")) {
          return R.layout.toolbar;
        }
        break;
      }
      case 577156765: {
        if(tag.equals("layout/item_player_channel_0")) {
          return R.layout.item_player_channel;
        }
        break;
      }
      case 588606244: {
        if(tag.equals("layout/recordings_footer_0")) {
          return R.layout.recordings_footer;
        }
        break;
      }
      case 737579477: {
        if(tag.equals("layout/devices_list_layout_0")) {
          return R.layout.devices_list_layout;
        }
        break;
      }
      case 904257892: {
        if(tag.equals("layout/home_feed_element_layout_0")) {
          return R.layout.home_feed_element_layout;
        }
        break;
      }
      case 936872925: {
        if(tag.equals("layout/dialog_single_choice_item_0")) {
          return R.layout.dialog_single_choice_item;
        }
        break;
      }
      case 971741484: {
        if(tag.equals("layout/play_next_container_0")) {
          return R.layout.play_next_container;
        }
        break;
      }
      case 1105599959: {
        if(tag.equals("layout/tabs_layout_0")) {
          return R.layout.tabs_layout;
        }
        break;
      }
      case 1189251979: {
        if(tag.equals("layout/sso_login_activity_0")) {
          return R.layout.sso_login_activity;
        }
        break;
      }
      case 1243720876: {
        if(tag.equals("layout/qrcode_activity_0")) {
          return R.layout.qrcode_activity;
        }
        break;
      }
      case 1257958077: {
        if(tag.equals("layout/programs_guide_list_current_item_0")) {
          return R.layout.programs_guide_list_current_item;
        }
        break;
      }
      case 1324581430: {
        if(tag.equals("layout/stb_selection_activity_0")) {
          return R.layout.stb_selection_activity;
        }
        break;
      }
      case 1343307395: {
        if(tag.equals("layout/rec_series_list_0")) {
          return R.layout.rec_series_list;
        }
        break;
      }
      case 1380199455: {
        if(tag.equals("layout/base_login_activity_0")) {
          return R.layout.base_login_activity;
        }
        break;
      }
      case 1389159652: {
        if(tag.equals("layout/single_asset_credit_action_text_view_0")) {
          return R.layout.single_asset_credit_action_text_view;
        }
        break;
      }
      case 1404777182: {
        if(tag.equals("layout/detail_single_img_button_layout_0")) {
          return R.layout.detail_single_img_button_layout;
        }
        break;
      }
      case 1437136719: {
        if(tag.equals("layout/home_feed_view_layout_0")) {
          return R.layout.home_feed_view_layout;
        }
        break;
      }
      case 1477510529: {
        if(tag.equals("layout/dot_tutorial_layout_0")) {
          return R.layout.dot_tutorial_layout;
        }
        break;
      }
      case 1477973203: {
        if(tag.equals("layout/player_toolbar_0")) {
          return R.layout.player_toolbar;
        }
        break;
      }
      case 1481569759: {
        if(tag.equals("layout/dialog_blocked_owner_0")) {
          return R.layout.dialog_blocked_owner;
        }
        break;
      }
      case 1482475552: {
        if(tag.equals("layout/activity_pick_mix_overview_0")) {
          return R.layout.activity_pick_mix_overview;
        }
        break;
      }
      case 1495754782: {
        if(tag.equals("layout/action_mode_remove_layout_0")) {
          return R.layout.action_mode_remove_layout;
        }
        break;
      }
      case 1560431493: {
        if(tag.equals("layout/genres_layout_0")) {
          return R.layout.genres_layout;
        }
        break;
      }
      case 1608949730: {
        if(tag.equals("layout/default_player_controls_0")) {
          return R.layout.default_player_controls;
        }
        break;
      }
      case 1615229953: {
        if(tag.equals("layout/m7home_tv_guide_0")) {
          return R.layout.m7home_tv_guide;
        }
        break;
      }
      case 1615987751: {
        if(tag.equals("layout/movie_continue_watching_grid_single_element_0")) {
          return R.layout.movie_continue_watching_grid_single_element;
        }
        break;
      }
      case 1661393342: {
        if(tag.equals("layout/filter_bottom_sheet_0")) {
          return R.layout.filter_bottom_sheet;
        }
        break;
      }
      // The xlarge tag of activity_pick_mix also returns R.layout.activity_pick_mix, so both
      // folder variants share one layout id.
      case 1683665622: {
        if(tag.equals("layout-xlarge/activity_pick_mix_0")) {
          return R.layout.activity_pick_mix;
        }
        break;
      }
      case 1724664941: {
        if(tag.equals("layout/player_qos_0")) {
          return R.layout.player_qos;
        }
        break;
      }
      case 1730613696: {
        if(tag.equals("layout/single_asset_credit_label_0")) {
          return R.layout.single_asset_credit_label;
        }
        break;
      }
      case 1766750523: {
        if(tag.equals("layout/mobile_data_usage_activity_0")) {
          return R.layout.mobile_data_usage_activity;
        }
        break;
      }
      case 1886812467: {
        if(tag.equals("layout/progress_bar_indeterminate_0")) {
          return R.layout.progress_bar_indeterminate;
        }
        break;
      }
      case 1936652343: {
        if(tag.equals("layout/programs_guide_list_item_0")) {
          return R.layout.programs_guide_list_item;
        }
        break;
      }
      case 2011970162: {
        if(tag.equals("layout/programs_guide_list_current_item_t_0")) {
          return R.layout.programs_guide_list_current_item_t;
        }
        break;
      }
      case 2019053543: {
        if(tag.equals("layout/parental_control_activity_0")) {
          return R.layout.parental_control_activity;
        }
        break;
      }
      case 2037270684: {
        if(tag.equals("layout/login_password_dialog_content_0")) {
          return R.layout.login_password_dialog_content;
        }
        break;
      }
      case 2049210524: {
        // Like showcase_dialog, circle_progress_bar has its binding in the components package, but
        // its tag maps to an id from this module's R.
        if(tag.equals("layout/circle_progress_bar_0")) {
          return R.layout.circle_progress_bar;
        }
        break;
      }
      case 2077340571: {
        if(tag.equals("layout/details_action_container_view_0")) {
          return R.layout.details_action_container_view;
        }
        break;
      }
      case 2140952252: {
        if(tag.equals("layout/buttons_with_label_layout_0")) {
          return R.layout.buttons_with_label_layout;
        }
        break;
      }
    }
    // Reached when the hash matches no case, or when a matched case's equals check fails. Callers
    // receive 0, the same answer as for a null tag.
    return 0;
  }
  /**
   * Turns a binding-variable index into its name by reading the key table at that index. For
   * example, 0 gives _all, 1 gives adapter and 2 gives afterQosPasswordChanged. An index that is
   * negative or past the last entry gives null instead of throwing.
   */
  String convertBrIdToString(int localId) {
    // Both bounds are needed. Without the lower check a negative index, and without the upper
    // check an index at or beyond the array length, would raise ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }
    /**
     * Keeping the names in a nested static class means the array is built only when that class is
     * first initialized. Java does this on the first access to sKeys, not when DataBinderMapper
     * itself is loaded.
     */
    private static class InnerBrLookup {
    /**
     * Each name's position in the array is its numeric id. Inserting, removing or reordering an
     * entry shifts every name after it and changes what convertBrIdToString returns for those ids.
     * Index 0 holds _all and the last entry is width.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"adapter"
      ,"afterQosPasswordChanged"
      ,"afterTextChanged"
      ,"aspectRatio"
      ,"backClickListener"
      ,"blockClicks"
      ,"canExtendDescription"
      ,"canRemove"
      ,"canShowSelectStb"
      ,"cancel"
      ,"castString"
      ,"ch"
      ,"channelIconUrl"
      ,"channelListEnabled"
      ,"channelName"
      ,"checkListener"
      ,"confirm"
      ,"count"
      ,"currentId"
      ,"currentMaxLines"
      ,"data"
      ,"day"
      ,"descriptionColor"
      ,"detailActionButtonChecked"
      ,"detailActionButtonIcon"
      ,"detailActionButtonInProgress"
      ,"detailActionButtonOnClick"
      ,"detailActionButtonProgressIcon"
      ,"detailActionButtonText"
      ,"detailActionButtonVisibility"
      ,"detailsColorVM"
      ,"deviceName"
      ,"droppedFrames"
      ,"duration"
      ,"element"
      ,"emptyBufferCount"
      ,"enabled"
      ,"entries"
      ,"error"
      ,"errorMessage"
      ,"errorMessageVisible"
      ,"filterVM"
      ,"flavorConstants"
      ,"fullDescriptionVisible"
      ,"fullScreenEnabled"
      ,"handler"
      ,"hasLoader"
      ,"hasRecording"
      ,"height"
      ,"heroImageEnabled"
      ,"icon"
      ,"id"
      ,"imageBlock"
      ,"imageUrl"
      ,"inFullscreenView"
      ,"indicatedBitrate"
      ,"isAuthenticateEnabled"
      ,"isAvailable"
      ,"isChoosen"
      ,"isFav"
      ,"isFavorite"
      ,"isFavoriteButtonUpdating"
      ,"isLandTablet"
      ,"isLoading"
      ,"isPhoneNumberVisible"
      ,"isPlaying"
      ,"isPort"
      ,"isProgressShown"
      ,"isSelected"
      ,"isSendCodeEnabled"
      ,"isUserEnteringPhoneNumber"
      ,"isVisible"
      ,"label"
      ,"labelText"
      ,"lastPosition"
      ,"lastUsed"
      ,"leftButtonText"
      ,"loading"
      ,"login"
      ,"margin"
      ,"matchWidth"
      ,"max"
      ,"month"
      ,"moreText"
      ,"name"
      ,"newId"
      ,"nextClickListener"
      ,"nextString"
      ,"nextSubtitle"
      ,"nextTitle"
      ,"observedBitrate"
      ,"onAuthenticate"
      ,"onBackSeekBtnClick"
      ,"onBoxSelected"
      ,"onClick"
      ,"onCloseListener"
      ,"onCreateAccountClickListener"
      ,"onDateSelected"
      ,"onExtendClick"
      ,"onFavClick"
      ,"onFvodClick"
      ,"onLayoutChange"
      ,"onLiveClick"
      ,"onLoginClick"
      ,"onLoginClickListener"
      ,"onLoginWithLoginAndPass"
      ,"onMyContentClick"
      ,"onPGClick"
      ,"onPGSwitchClicked"
      ,"onParentalPINChange"
      ,"onPaswordForgottenClickListener"
      ,"onPgLevelSelected"
      ,"onPlayPauseClick"
      ,"onRecClick"
      ,"onRecordClick"
      ,"onRemoveAll"
      ,"onRemoveClick"
      ,"onReplayClick"
      ,"onResend"
      ,"onRestartClick"
      ,"onSendCode"
      ,"onShareClickListener"
      ,"onSvodClick"
      ,"onTvodClick"
      ,"onUnschedule"
      ,"onViewAllClick"
      ,"onlyWifi"
      ,"owner"
      ,"ownerAction"
      ,"ownerChannelIconVisible"
      ,"ownerIconUrl"
      ,"ownerPlaceHolder"
      ,"ownerUrl"
      ,"pGEnabled"
      ,"pairingCode"
      ,"password"
      ,"phoneNumber"
      ,"pin"
      ,"playbackControlsEnabled"
      ,"playbackStarted"
      ,"playing"
      ,"position"
      ,"prefix"
      ,"progress"
      ,"progressVisible"
      ,"qualityButtonAsStaticIcon"
      ,"reason"
      ,"recorded"
      ,"recordingInUserOffer"
      ,"reminderSet"
      ,"rentClickListener"
      ,"replayInUserOffer"
      ,"replayable"
      ,"restartEnabled"
      ,"rightButtonText"
      ,"secondTitle"
      ,"shouldBeShown"
      ,"shouldChangeColor"
      ,"shouldRecordIconBeShown"
      ,"shouldShowIconBlackBg"
      ,"shouldShowRemoveDevices"
      ,"showDrawable"
      ,"showEnv"
      ,"showPlayPause"
      ,"skipClickListener"
      ,"smsCode"
      ,"startDelay"
      ,"startTime"
      ,"state"
      ,"subscribeClickListener"
      ,"subtitle"
      ,"text"
      ,"time"
      ,"title"
      ,"tooManyVisible"
      ,"trailerClickListener"
      ,"type"
      ,"typeString"
      ,"userName"
      ,"vh"
      ,"visible"
      ,"vm"
      ,"vod"
      ,"width"
    };
  }
}
