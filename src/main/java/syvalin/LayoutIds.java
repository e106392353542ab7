/*
 * Holds resource identifiers in two groups. The first is plain public int fields whose decimal
 * literals match their hexadecimal names. The second is final fields copied from the generated R
 * class so other code can read them by name. Whatever the class name suggests, the final fields
 * mix three R types: R.mipmap images, R.id view identifiers and R.layout layouts. A field
 * therefore has to be passed to the matching API, a view lookup for the id fields, inflation for
 * the layout fields, an image setter for the mipmap fields. The class is abstract with only static
 * members and is read through its fields.
 */
package syvalin;

import com.brineria.xxyydct.R;

// Resource identifiers, each field named after its hexadecimal value.
public abstract class LayoutIds {
    /**
     * Worked check of the naming rule: 0x7f0c0006 is 2130706432 + 786432 + 6 = 2131492870. The
     * fields are not final, so they cannot be switch case labels, and an assignment anywhere
     * changes the value every reader sees.
     */
    public static int res7f0c0006=2131492870;
    public static int res7f0c0007=2131492871;
    public static int res7f0c0020=2131492896;
    public static int res7f0c0005=2131492869;
    public static int res7f0c003b=2131492923;
    public static int res7f0c0034=2131492916;
    public static int res7f0c0022=2131492898;
    /**
     * res7f0c0000 has the lowest literal in this group, 2131492864, and each other field adds its
     * last hex digits to that value; for example res7f0c004d adds 77 to give 2131492941. The
     * fields appear in no particular order, and none depends on another, so reordering them
     * changes nothing.
     */
    public static int res7f0c0000=2131492864;
    public static int res7f0c0004=2131492868;
    public static int res7f0c0031=2131492913;
    public static int res7f0c0040=2131492928;
    public static int res7f0c0033=2131492915;
    public static int res7f0c0048=2131492936;
    public static int res7f0c0046=2131492934;
    public static int res7f0c002c=2131492908;
    public static int res7f0c003e=2131492926;
    public static int res7f0c001f=2131492895;
    public static int res7f0c0008=2131492872;
    public static int res7f0c003c=2131492924;
    public static int res7f0c001a=2131492890;
    public static int res7f0c0035=2131492917;
    public static int res7f0c001d=2131492893;
    public static int res7f0c0010=2131492880;
    public static int res7f0c0003=2131492867;
    public static int res7f0c0041=2131492929;
    public static int res7f0c0032=2131492914;
    public static int res7f0c0027=2131492903;
    public static int res7f0c0030=2131492912;
    public static int res7f0c0042=2131492930;
    public static int res7f0c0009=2131492873;
    public static int res7f0c004c=2131492940;
    public static int res7f0c0017=2131492887;
    public static int res7f0c003f=2131492927;
    public static int res7f0c004a=2131492938;
    public static int res7f0c0011=2131492881;
    public static int res7f0c0047=2131492935;
    public static int res7f0c0001=2131492865;
    public static int res7f0c001c=2131492892;
    public static int res7f0c0014=2131492884;
    public static int res7f0c0024=2131492900;
    public static int res7f0c0002=2131492866;
    public static int res7f0c001e=2131492894;
    public static int res7f0c0037=2131492919;
    public static int res7f0c004d=2131492941;
    public static int res7f0c002d=2131492909;
    public static int res7f0c003d=2131492925;
    public static int res7f0c002f=2131492911;
    public static int res7f0c001b=2131492891;
    public static int res7f0c000f=2131492879;
    public static int res7f0c0012=2131492882;
    public static int res7f0c002e=2131492910;
    public static int res7f0c0049=2131492937;
    public static int res7f0c0023=2131492899;
    public static int res7f0c003a=2131492922;
    public static int res7f0c0045=2131492933;
    public static int res7f0c0021=2131492897;
    public static int res7f0c0036=2131492918;
    public static int res7f0c002b=2131492907;
    public static int res7f0c0038=2131492920;
    public static int res7f0c0039=2131492921;
    public static int res7f0c0043=2131492931;

    // 代码按名字读取的资源 id（值取自生成的 R）
    public static final int activeIcon = R.mipmap.active_icon;
    /**
     * From here each value comes from R at build time, so renaming or deleting the named resource
     * breaks compilation of this class rather than failing at run time.
     */
    public static final int aliQrPlaceholder = R.mipmap.ali_qr_placeholder;
    public static final int answerSlotBackground = R.mipmap.answer_slot_background;
    public static final int audio2Idle = R.mipmap.audio2_idle;
    public static final int audio2Playing = R.mipmap.audio2_playing;
    public static final int audioIdle = R.mipmap.audio_idle;
    public static final int audioPlaying = R.mipmap.audio_playing;
    public static final int audioStopped = R.mipmap.audio_stopped;
    /**
     * audio_playing duplicates audioPlaying, since both hold R.mipmap.audio_playing, so the two
     * compare equal.
     */
    public static final int audio_playing = R.mipmap.audio_playing;
    /**
     * audio_stopped duplicates audioStopped in the same way, both holding R.mipmap.audio_stopped.
     */
    public static final int audio_stopped = R.mipmap.audio_stopped;
    public static final int bgCorrect = R.mipmap.bg_correct;
    public static final int bgUnanswered = R.mipmap.bg_unanswered;
    public static final int bgWordTile = R.mipmap.bg_word_tile;
    public static final int bgWrong = R.mipmap.bg_wrong;
    /**
     * This blankBackground is R.mipmap.blank_background, a different resource from
     * DimenIds.blankBackground, which holds R.drawable.option_background; code importing both
     * classes must qualify the name.
     */
    public static final int blankBackground = R.mipmap.blank_background;
    public static final int book_placeholder = R.mipmap.book_placeholder;
    public static final int checkedIcon = R.mipmap.checked_icon;
    /**
     * click_layout is an R.id view identifier, not an image, and only matches a view inside a
     * layout that declares that id.
     */
    public static final int click_layout = R.id.click_layout;
    public static final int correctBg = R.mipmap.correct_bg;
    public static final int correctIcon = R.mipmap.correct_icon;
    public static final int cover_image = R.id.cover_image;
    public static final int danci_text = R.id.danci_text;
    public static final int drawableOff = R.mipmap.drawable_off;
    public static final int drawableOn = R.mipmap.drawable_on;
    public static final int en_text = R.id.en_text;
    public static final int errorDrawableId = R.mipmap.error_drawable_id;
    public static final int exampleAudioIdle = R.mipmap.example_audio_idle;
    public static final int exampleAudioPlaying = R.mipmap.example_audio_playing;
    /**
     * exercise_option_item is an R.layout value, one of three layout identifiers here alongside
     * item_word and item_word_example.
     */
    public static final int exercise_option_item = R.layout.exercise_option_item;
    public static final int finding_tip = R.id.finding_tip;
    public static final int finish_mask = R.id.finish_mask;
    public static final int ic_checked = R.mipmap.ic_checked;
    public static final int ic_example_sound = R.mipmap.ic_example_sound;
    public static final int ic_example_sound_playing = R.mipmap.ic_example_sound_playing;
    public static final int ic_placeholder = R.mipmap.ic_placeholder;
    public static final int ic_play = R.mipmap.ic_play;
    public static final int ic_play_record = R.mipmap.ic_play_record;
    public static final int ic_playing = R.mipmap.ic_playing;
    public static final int ic_record = R.mipmap.ic_record;
    public static final int ic_record_active = R.mipmap.ic_record_active;
    public static final int ic_recording = R.mipmap.ic_recording;
    public static final int ic_right = R.mipmap.ic_right;
    public static final int ic_stop = R.mipmap.ic_stop;
    /**
     * The fields from here through ic_tab6_selected form seven pairs, one normal and one selected
     * image for each tab index from 0 to 6.
     */
    public static final int ic_tab0_normal = R.mipmap.ic_tab0_normal;
    public static final int ic_tab0_selected = R.mipmap.ic_tab0_selected;
    public static final int ic_tab1_normal = R.mipmap.ic_tab1_normal;
    public static final int ic_tab1_selected = R.mipmap.ic_tab1_selected;
    public static final int ic_tab2_normal = R.mipmap.ic_tab2_normal;
    public static final int ic_tab2_selected = R.mipmap.ic_tab2_selected;
    public static final int ic_tab3_normal = R.mipmap.ic_tab3_normal;
    public static final int ic_tab3_selected = R.mipmap.ic_tab3_selected;
    public static final int ic_tab4_normal = R.mipmap.ic_tab4_normal;
    public static final int ic_tab4_selected = R.mipmap.ic_tab4_selected;
    public static final int ic_tab5_normal = R.mipmap.ic_tab5_normal;
    public static final int ic_tab5_selected = R.mipmap.ic_tab5_selected;
    public static final int ic_tab6_normal = R.mipmap.ic_tab6_normal;
    public static final int ic_tab6_selected = R.mipmap.ic_tab6_selected;
    public static final int ic_unchecked = R.mipmap.ic_unchecked;
    public static final int ic_word_sound = R.mipmap.ic_word_sound;
    public static final int ic_word_sound_playing = R.mipmap.ic_word_sound_playing;
    public static final int ic_wrong = R.mipmap.ic_wrong;
    public static final int iconIdle = R.mipmap.icon_idle;
    public static final int iconPlaying = R.mipmap.icon_playing;
    public static final int iconView = R.id.iconView;
    public static final int idleDrawable = R.mipmap.idle_drawable;
    public static final int imagePlaceholder = R.mipmap.image_placeholder;
    /**
     * image_placeholder duplicates imagePlaceholder, since both hold R.mipmap.image_placeholder.
     */
    public static final int image_placeholder = R.mipmap.image_placeholder;
    public static final int img_load_failed = R.mipmap.img_load_failed;
    public static final int item_word = R.layout.item_word;
    public static final int item_word_example = R.layout.item_word_example;
    public static final int loadingImage = R.mipmap.loading_image;
    public static final int lockIcon = R.mipmap.lock_icon;
    public static final int lock_layout = R.id.lock_layout;
    public static final int neutralBg = R.mipmap.neutral_bg;
    /**
     * This optionBackground is an R.mipmap image, while DimenIds.optionBackground is
     * R.drawable.option_background; the two names give different identifiers.
     */
    public static final int optionBackground = R.mipmap.option_background;
    public static final int placeholderDrawable = R.mipmap.placeholder_drawable;
    public static final int placeholderImage = R.mipmap.placeholder_image;
    public static final int playingDrawable = R.mipmap.playing_drawable;
    public static final int playingIcon = R.mipmap.playing_icon;
    public static final int recordIdleIcon = R.mipmap.record_idle_icon;
    public static final int record_pause = R.mipmap.record_pause;
    public static final int record_play = R.mipmap.record_play;
    public static final int record_start = R.mipmap.record_start;
    public static final int replayIdleIcon = R.mipmap.replay_idle_icon;
    public static final int sampleAudioIdleIcon = R.mipmap.sample_audio_idle_icon;
    public static final int sampleAudioPlayingIcon = R.mipmap.sample_audio_playing_icon;
    public static final int slotBackground = R.mipmap.slot_background;
    public static final int slot_bg = R.mipmap.slot_bg;
    public static final int speakerIdle = R.mipmap.speaker_idle;
    public static final int speakerPlaying = R.mipmap.speaker_playing;
    public static final int splashFirstRun = R.mipmap.splash_first_run;
    public static final int splashReturning = R.mipmap.splash_returning;
    public static final int starFilledIcon = R.mipmap.star_filled_icon;
    public static final int starOn = R.mipmap.star_on;
    public static final int stoppedIcon = R.mipmap.stopped_icon;
    /**
     * title_text here is an R.id view identifier, while ValueIds.title_text is an R.color value.
     * Static imports of both would clash, so callers should qualify the field with its class.
     */
    public static final int title_text = R.id.title_text;
    public static final int uncheckedIcon = R.mipmap.unchecked_icon;
    public static final int unlockIcon = R.mipmap.unlock_icon;
    public static final int update_message = R.id.update_message;
    public static final int update_progress = R.id.update_progress;
    public static final int wordAudioIdleIcon = R.mipmap.word_audio_idle_icon;
    public static final int wordAudioPlayingIcon = R.mipmap.word_audio_playing_icon;
    public static final int wrongBg = R.mipmap.wrong_bg;
    public static final int wrongIcon = R.mipmap.wrong_icon;
    public static final int wxQrPlaceholder = R.mipmap.wx_qr_placeholder;
    public static final int zh_text = R.id.zh_text;
    /**
     * Java allows Unicode letters in identifiers, so this field name is legal. It holds
     * R.mipmap.magnifier.
     */
    public static final int 放大镜 = R.mipmap.magnifier;
}
