/*
 * Assigns each data binding property or variable name a fixed int id, which Android data binding
 * calls such as setVariable and notifyPropertyChanged use to say which value is meant. Names
 * appear in character-code order and the ids run consecutively from 0 to 184 with no gaps or
 * repeats, so each of the 185 names has its own id; the class holds only constants.
 */
package tv.norvator.norvator_components;

public class BR {
  /**
   * Id 0 is what Android data binding reads as a change to every property of an observable; it
   * sorts first because '_' comes before lowercase letters in character order.
   */
  public static final int _all = 0;

  /**
   * From here each constant is one greater than the one before, so a name's id equals its position
   * in this sorted list.
   */
  public static final int adapter = 1;

  public static final int afterQosPasswordChanged = 2;

  public static final int afterTextChanged = 3;

  public static final int aspectRatio = 4;

  public static final int backClickListener = 5;

  public static final int blockClicks = 6;

  public static final int canExtendDescription = 7;

  public static final int canRemove = 8;

  public static final int canShowSelectStb = 9;

  /**
   * cancel (10) follows canShowSelectStb (9) because uppercase letters sort before lowercase ones,
   * so "canS" comes before "canc".
   */
  public static final int cancel = 10;

  public static final int castString = 11;

  public static final int ch = 12;

  public static final int channelIconUrl = 13;

  public static final int channelListEnabled = 14;

  public static final int channelName = 15;

  public static final int checkListener = 16;

  public static final int confirm = 17;

  public static final int count = 18;

  public static final int currentId = 19;

  public static final int currentMaxLines = 20;

  public static final int data = 21;

  public static final int day = 22;

  public static final int descriptionColor = 23;

  public static final int detailActionButtonChecked = 24;

  public static final int detailActionButtonIcon = 25;

  public static final int detailActionButtonInProgress = 26;

  public static final int detailActionButtonOnClick = 27;

  public static final int detailActionButtonProgressIcon = 28;

  public static final int detailActionButtonText = 29;

  public static final int detailActionButtonVisibility = 30;

  public static final int detailsColorVM = 31;

  public static final int deviceName = 32;

  public static final int droppedFrames = 33;

  public static final int duration = 34;

  public static final int element = 35;

  public static final int emptyBufferCount = 36;

  public static final int enabled = 37;

  public static final int entries = 38;

  public static final int error = 39;

  /**
   * errorMessage (40) and errorMessageVisible (41) are separate ids, so notifying one leaves
   * bindings on the other untouched.
   */
  public static final int errorMessage = 40;

  public static final int errorMessageVisible = 41;

  public static final int filterVM = 42;

  public static final int flavorConstants = 43;

  public static final int fullDescriptionVisible = 44;

  public static final int fullScreenEnabled = 45;

  public static final int handler = 46;

  public static final int hasLoader = 47;

  public static final int hasRecording = 48;

  public static final int height = 49;

  public static final int heroImageEnabled = 50;

  public static final int icon = 51;

  public static final int id = 52;

  public static final int imageBlock = 53;

  public static final int imageUrl = 54;

  public static final int inFullscreenView = 55;

  public static final int indicatedBitrate = 56;

  public static final int isAuthenticateEnabled = 57;

  public static final int isAvailable = 58;

  public static final int isChoosen = 59;

  /**
   * isFav (60) and isFavorite (61) are distinct ids, so a notification for one does not refresh
   * bindings that read the other.
   */
  public static final int isFav = 60;

  public static final int isFavorite = 61;

  public static final int isFavoriteButtonUpdating = 62;

  public static final int isLandTablet = 63;

  /**
   * isLoading (64) and loading (78) are separate ids, as are isPlaying and playing, and isVisible
   * and visible.
   */
  public static final int isLoading = 64;

  public static final int isPhoneNumberVisible = 65;

  public static final int isPlaying = 66;

  public static final int isPort = 67;

  public static final int isProgressShown = 68;

  public static final int isSelected = 69;

  public static final int isSendCodeEnabled = 70;

  public static final int isUserEnteringPhoneNumber = 71;

  public static final int isVisible = 72;

  public static final int label = 73;

  public static final int labelText = 74;

  public static final int lastPosition = 75;

  public static final int lastUsed = 76;

  public static final int leftButtonText = 77;

  public static final int loading = 78;

  public static final int login = 79;

  public static final int margin = 80;

  public static final int matchWidth = 81;

  public static final int max = 82;

  public static final int month = 83;

  public static final int moreText = 84;

  public static final int name = 85;

  public static final int newId = 86;

  public static final int nextClickListener = 87;

  public static final int nextString = 88;

  public static final int nextSubtitle = 89;

  public static final int nextTitle = 90;

  public static final int observedBitrate = 91;

  public static final int onAuthenticate = 92;

  public static final int onBackSeekBtnClick = 93;

  public static final int onBoxSelected = 94;

  public static final int onClick = 95;

  public static final int onCloseListener = 96;

  public static final int onCreateAccountClickListener = 97;

  public static final int onDateSelected = 98;

  public static final int onExtendClick = 99;

  public static final int onFavClick = 100;

  public static final int onFvodClick = 101;

  public static final int onLayoutChange = 102;

  public static final int onLiveClick = 103;

  public static final int onLoginClick = 104;

  /**
   * onLoginClick (104) and onLoginClickListener (105) differ, so a layout variable must be set
   * under the exact name it declares.
   */
  public static final int onLoginClickListener = 105;

  public static final int onLoginWithLoginAndPass = 106;

  public static final int onMyContentClick = 107;

  /**
   * By character order onPGClick (108) and onPGSwitchClicked (109) come before onParentalPINChange
   * (110), and onPgLevelSelected lands at 112, after onPaswordForgottenClickListener.
   */
  public static final int onPGClick = 108;

  public static final int onPGSwitchClicked = 109;

  public static final int onParentalPINChange = 110;

  public static final int onPaswordForgottenClickListener = 111;

  public static final int onPgLevelSelected = 112;

  public static final int onPlayPauseClick = 113;

  public static final int onRecClick = 114;

  public static final int onRecordClick = 115;

  public static final int onRemoveAll = 116;

  public static final int onRemoveClick = 117;

  public static final int onReplayClick = 118;

  public static final int onResend = 119;

  public static final int onRestartClick = 120;

  public static final int onSendCode = 121;

  public static final int onShareClickListener = 122;

  public static final int onSvodClick = 123;

  public static final int onTvodClick = 124;

  public static final int onUnschedule = 125;

  public static final int onViewAllClick = 126;

  public static final int onlyWifi = 127;

  public static final int owner = 128;

  public static final int ownerAction = 129;

  public static final int ownerChannelIconVisible = 130;

  public static final int ownerIconUrl = 131;

  public static final int ownerPlaceHolder = 132;

  public static final int ownerUrl = 133;

  /**
   * pGEnabled (134) sits before pairingCode (135) because 'G' precedes 'a' in character order.
   */
  public static final int pGEnabled = 134;

  public static final int pairingCode = 135;

  public static final int password = 136;

  public static final int phoneNumber = 137;

  public static final int pin = 138;

  public static final int playbackControlsEnabled = 139;

  public static final int playbackStarted = 140;

  public static final int playing = 141;

  public static final int position = 142;

  public static final int prefix = 143;

  public static final int progress = 144;

  public static final int progressVisible = 145;

  public static final int qualityButtonAsStaticIcon = 146;

  public static final int reason = 147;

  public static final int recorded = 148;

  public static final int recordingInUserOffer = 149;

  public static final int reminderSet = 150;

  public static final int rentClickListener = 151;

  public static final int replayInUserOffer = 152;

  public static final int replayable = 153;

  public static final int restartEnabled = 154;

  public static final int rightButtonText = 155;

  public static final int secondTitle = 156;

  public static final int shouldBeShown = 157;

  public static final int shouldChangeColor = 158;

  public static final int shouldRecordIconBeShown = 159;

  public static final int shouldShowIconBlackBg = 160;

  public static final int shouldShowRemoveDevices = 161;

  public static final int showDrawable = 162;

  public static final int showEnv = 163;

  public static final int showPlayPause = 164;

  public static final int skipClickListener = 165;

  public static final int smsCode = 166;

  public static final int startDelay = 167;

  public static final int startTime = 168;

  public static final int state = 169;

  public static final int subscribeClickListener = 170;

  public static final int subtitle = 171;

  public static final int text = 172;

  public static final int time = 173;

  public static final int title = 174;

  public static final int tooManyVisible = 175;

  public static final int trailerClickListener = 176;

  public static final int type = 177;

  public static final int typeString = 178;

  public static final int userName = 179;

  public static final int vh = 180;

  public static final int visible = 181;

  public static final int vm = 182;

  public static final int vod = 183;

  /**
   * width holds the highest id, 184, which closes the 0 to 184 range.
   */
  public static final int width = 184;
}
