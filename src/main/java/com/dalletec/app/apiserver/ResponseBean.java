/*
 * Holds a parsed reply as a plain mutable bean: three scalar top-level fields plus a list of
 * RoomsBean records, each a flat set of per-room settings. Every member is a private field with a
 * public getter and setter that store and return the value unchanged, with no checks, copies or
 * derived values, so whatever code fills the bean decides what each field holds. No state is
 * shared and no call order is required; an unset field stays at the Java default of 0, false or
 * null.
 */
package com.dalletec.app.apiserver;

import java.util.List;

/**
 * It declares no constructor, so the compiler supplies a public no-argument one, and all four
 * fields start at their defaults until a setter runs.
 */
public class ResponseBean {

    /**
     * total and current are plain ints, so a missing value and a real 0 look the same to callers;
     * no relation between them, such as current staying at or below total, is enforced here.
     */
    private int total;
    private int current;
    /**
     * result is free text that the bean never parses or validates; it stays null until setResult
     * is called.
     */
    private String result;
    /**
     * rooms holds the very list object passed to setRooms, not a copy, and is null rather than
     * empty when never set, so callers must check for null before iterating.
     */
    private List<RoomsBean> rooms;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored int as is; there is no check against total, so any value set earlier
     * comes back unchanged.
     */
    public int getCurrent() {
        return current;
    }

    /**
     * No bound check happens here, so a negative value or one larger than total is stored as
     * given.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, so adding or removing through the returned list changes what
     * every other holder of the same reference sees.
     */
    public List<RoomsBean> getRooms() {
        return rooms;
    }

    /**
     * Accepts null and an empty list alike; no defensive copy is made, so later changes to the
     * caller's list show through getRooms.
     */
    public void setRooms(List<RoomsBean> rooms) {
        this.rooms = rooms;
    }

    /**
     * Static nested, so it carries no hidden reference to a ResponseBean and can be created on its
     * own through the implicit public no-argument constructor. Each field keeps its snake_case
     * name, and its accessors put get, is or set in front with the first letter capitalised, as in
     * getTech_bind and setTech_bind for tech_bind.
     */
    public static class RoomsBean {

        /**
         * Every int field in this class defaults to 0 and every boolean to false, so through the
         * getters an unset value and an explicit 0 or false cannot be told apart.
         */
        private int tech_bind;
        /**
         * Fields ending in _url are Strings with no format check and stay null until set;
         * third_page_url is the one exception, typed Object.
         */
        private String talker_url;
        /**
         * audio_bitrate is one of four int bitrate fields, with talker_bitrate, publisher_bitrate
         * and record_bitrate; this class applies no unit, range or relation among them.
         */
        private int audio_bitrate;
        /**
         * allow_audio, allow_speak and allow_chat are the only allow_ fields typed boolean;
         * allow_all_presenter_role is an int, so code reading it compares numbers instead of
         * testing a boolean.
         */
        private boolean allow_audio;
        private int stream_merge_type;
        /**
         * Most _switch fields are ints, but toolbox_switch is a String, so code that handles
         * several switches together cannot compare them all the same way.
         */
        private int assist_switch;
        private boolean allow_speak;
        private String presenter_client_url;
        /**
         * The class has eight Object fields, this one, atlas_service, atlas_service_key,
         * third_page_name, atlas_host, atlas_roomid, closetime and white_list; they accept any
         * value, null included, so readers must test with instanceof before casting.
         */
        private Object third_page_url;
        private int third_page_auth;
        private int screen_lock;
        private int talker_audio;
        /**
         * The _pass fields (audience_pass, inspector_pass, assist_pass, viewer_pass, talker_pass)
         * and publisherpass, which has no underscore, are plain Strings kept exactly as given and
         * returned unchanged by their getters.
         */
        private String audience_pass;
        /**
         * Each _authtype int shares its prefix with one of the pass Strings (audience, inspector,
         * assist, talker, viewer, publisher), but the bean does not link them, so changing one
         * leaves the other as it was.
         */
        private int audience_authtype;
        private int video_mode;
        private int inspector_authtype;
        /**
         * roomid is a String while id is an int; they are separate fields with no conversion
         * between them, and live_roomid (String) and atlas_roomid (Object) are further independent
         * fields.
         */
        private String roomid;
        private int allow_all_presenter_role;
        private int pubcdn_switch;
        private Object atlas_service;
        private Object atlas_service_key;
        private Object third_page_name;
        /**
         * is_follow and warm_open are Strings, unlike the boolean and int fields around them, so
         * callers compare their text rather than test a value.
         */
        private String is_follow;
        private int room_source;
        private String templatetype;
        private String atlas_version;
        /**
         * The max_ fields (max_users, max_streams, max_resolution) are plain ints with no floor or
         * ceiling; a negative value set here is stored as is.
         */
        private int max_users;
        private String version_control_id;
        private int room_mode;
        /**
         * Time-named values schedule_live_start, schedule_live_end, update_time and createtime are
         * Strings that are never parsed here, so any ordering or arithmetic needs the caller to
         * parse them first; closetime alone is typed Object.
         */
        private String schedule_live_start;
        private String presenter_url;
        private int assist_authtype;
        private boolean ppt_support;
        /**
         * video_zoom is stored as a String, unlike the int mode and display fields near it, so no
         * numeric check of any kind happens when it is set.
         */
        private String video_zoom;
        private int audio_video_control;
        private int publisher_authtype;
        private Object atlas_host;
        private String inspector_pass;
        private int clear_cache;
        private String live_roomid;
        private int ppt_display;
        private boolean presenter_out;
        private String update_time;
        private int local_record_resolution;
        private int platform;
        private int room_type;
        private int layout_mode;
        private int share_desktop_display;
        /**
         * status and live_status are two independent ints; setting one never touches the other.
         */
        private int status;
        private int version_control_type;
        private String publisherpass;
        private int schedule_switch;
        private int viewer_authtype;
        private int helper_switch;
        private Object atlas_roomid;
        /**
         * name and desc are free-text Strings returned exactly as stored, and null when never set.
         */
        private String name;
        private int manual_record;

        private int desktop_audio;
        private String toolbox_switch;
        private String assist_pass;
        private boolean allow_chat;
        private int talker_bitrate;
        private String assist_url;
        private int publisher_bitrate;
        private int double_tech_switch;
        private int max_streams;
        private int classtype;
        private String viewer_pass;
        private String audience_url;
        private int max_resolution;
        /**
         * area_code and userid are Strings, so leading zeros or non-digit characters survive
         * unchanged, which an int field would not keep.
         */
        private String area_code;
        private String userid;
        private int brush_save_display;
        private Object closetime;

        private int talker_authtype;
        private int live_status;
        private int background_id;
        private String warm_open;
        private int support_camera;
        private String createtime;
        private int recordstudent;
        private int show_exit;
        private String talker_pass;
        private int record_bitrate;
        /**
         * mergetype and stream_merge_type are separate int fields; the class neither copies one
         * into the other nor checks that they agree.
         */
        private int mergetype;
        private String inspector_url;
        private Object white_list;
        private int light_mark;

        private String desc;
        private int play_record_client;
        private int id;
        private int record_switch;

        private String schedule_live_end;
        private int auto_up;
        private int mirror_mode;
        /**
         * calltimeout is an int with no unit attached in this class; getCalltimeout hands it back
         * without conversion.
         */
        private int calltimeout;

        public int getTech_bind() {
            return tech_bind;
        }

        public void setTech_bind(int tech_bind) {
            this.tech_bind = tech_bind;
        }

        public String getTalker_url() {
            return talker_url;
        }

        public void setTalker_url(String talker_url) {
            this.talker_url = talker_url;
        }

        public int getAudio_bitrate() {
            return audio_bitrate;
        }

        public void setAudio_bitrate(int audio_bitrate) {
            this.audio_bitrate = audio_bitrate;
        }

        /**
         * Boolean accessors use the is prefix instead of get, so tools following the JavaBeans
         * naming rule take isAllow_audio as the reader for allow_audio.
         */
        public boolean isAllow_audio() {
            return allow_audio;
        }

        /**
         * Like every setter here, it overwrites the field unconditionally and returns nothing, so
         * the last call wins and no other field is updated.
         */
        public void setAllow_audio(boolean allow_audio) {
            this.allow_audio = allow_audio;
        }

        public int getStream_merge_type() {
            return stream_merge_type;
        }

        public void setStream_merge_type(int stream_merge_type) {
            this.stream_merge_type = stream_merge_type;
        }

        public int getAssist_switch() {
            return assist_switch;
        }

        public void setAssist_switch(int assist_switch) {
            this.assist_switch = assist_switch;
        }

        public boolean isAllow_speak() {
            return allow_speak;
        }

        public void setAllow_speak(boolean allow_speak) {
            this.allow_speak = allow_speak;
        }

        public String getPresenter_client_url() {
            return presenter_client_url;
        }

        public void setPresenter_client_url(String presenter_client_url) {
            this.presenter_client_url = presenter_client_url;
        }

        /**
         * Returns the raw stored object; a caller expecting text must check its type first,
         * because a cast to String throws ClassCastException when another type was stored.
         */
        public Object getThird_page_url() {
            return third_page_url;
        }

        /**
         * Accepts any object, null included, and keeps the reference rather than a copy.
         */
        public void setThird_page_url(Object third_page_url) {
            this.third_page_url = third_page_url;
        }

        public int getThird_page_auth() {
            return third_page_auth;
        }

        public void setThird_page_auth(int third_page_auth) {
            this.third_page_auth = third_page_auth;
        }

        public int getScreen_lock() {
            return screen_lock;
        }

        public void setScreen_lock(int screen_lock) {
            this.screen_lock = screen_lock;
        }

        public int getTalker_audio() {
            return talker_audio;
        }

        public void setTalker_audio(int talker_audio) {
            this.talker_audio = talker_audio;
        }

        public String getAudience_pass() {
            return audience_pass;
        }

        public void setAudience_pass(String audience_pass) {
            this.audience_pass = audience_pass;
        }

        public int getAudience_authtype() {
            return audience_authtype;
        }

        public void setAudience_authtype(int audience_authtype) {
            this.audience_authtype = audience_authtype;
        }

        public int getVideo_mode() {
            return video_mode;
        }

        public void setVideo_mode(int video_mode) {
            this.video_mode = video_mode;
        }

        public int getInspector_authtype() {
            return inspector_authtype;
        }

        public void setInspector_authtype(int inspector_authtype) {
            this.inspector_authtype = inspector_authtype;
        }

        public String getRoomid() {
            return roomid;
        }

        /**
         * Stores the String as given; an empty string and null are kept as distinct values.
         */
        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public int getAllow_all_presenter_role() {
            return allow_all_presenter_role;
        }

        public void setAllow_all_presenter_role(int allow_all_presenter_role) {
            this.allow_all_presenter_role = allow_all_presenter_role;
        }

        public int getPubcdn_switch() {
            return pubcdn_switch;
        }

        public void setPubcdn_switch(int pubcdn_switch) {
            this.pubcdn_switch = pubcdn_switch;
        }

        public Object getAtlas_service() {
            return atlas_service;
        }

        public void setAtlas_service(Object atlas_service) {
            this.atlas_service = atlas_service;
        }

        public Object getAtlas_service_key() {
            return atlas_service_key;
        }

        public void setAtlas_service_key(Object atlas_service_key) {
            this.atlas_service_key = atlas_service_key;
        }

        public Object getThird_page_name() {
            return third_page_name;
        }

        public void setThird_page_name(Object third_page_name) {
            this.third_page_name = third_page_name;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public int getRoom_source() {
            return room_source;
        }

        public void setRoom_source(int room_source) {
            this.room_source = room_source;
        }

        public String getTemplatetype() {
            return templatetype;
        }

        public void setTemplatetype(String templatetype) {
            this.templatetype = templatetype;
        }

        public String getAtlas_version() {
            return atlas_version;
        }

        public void setAtlas_version(String atlas_version) {
            this.atlas_version = atlas_version;
        }

        public int getMax_users() {
            return max_users;
        }

        public void setMax_users(int max_users) {
            this.max_users = max_users;
        }

        public String getVersion_control_id() {
            return version_control_id;
        }

        public void setVersion_control_id(String version_control_id) {
            this.version_control_id = version_control_id;
        }

        public int getRoom_mode() {
            return room_mode;
        }

        public void setRoom_mode(int room_mode) {
            this.room_mode = room_mode;
        }

        public String getSchedule_live_start() {
            return schedule_live_start;
        }

        public void setSchedule_live_start(String schedule_live_start) {
            this.schedule_live_start = schedule_live_start;
        }

        public String getPresenter_url() {
            return presenter_url;
        }

        public void setPresenter_url(String presenter_url) {
            this.presenter_url = presenter_url;
        }

        public int getAssist_authtype() {
            return assist_authtype;
        }

        public void setAssist_authtype(int assist_authtype) {
            this.assist_authtype = assist_authtype;
        }

        /**
         * Returns false both when the value was set to false and when it was never set.
         */
        public boolean isPpt_support() {
            return ppt_support;
        }

        public void setPpt_support(boolean ppt_support) {
            this.ppt_support = ppt_support;
        }

        public String getVideo_zoom() {
            return video_zoom;
        }

        public void setVideo_zoom(String video_zoom) {
            this.video_zoom = video_zoom;
        }

        public int getAudio_video_control() {
            return audio_video_control;
        }

        public void setAudio_video_control(int audio_video_control) {
            this.audio_video_control = audio_video_control;
        }

        public int getPublisher_authtype() {
            return publisher_authtype;
        }

        public void setPublisher_authtype(int publisher_authtype) {
            this.publisher_authtype = publisher_authtype;
        }

        public Object getAtlas_host() {
            return atlas_host;
        }

        public void setAtlas_host(Object atlas_host) {
            this.atlas_host = atlas_host;
        }

        public String getInspector_pass() {
            return inspector_pass;
        }

        public void setInspector_pass(String inspector_pass) {
            this.inspector_pass = inspector_pass;
        }

        public int getClear_cache() {
            return clear_cache;
        }

        public void setClear_cache(int clear_cache) {
            this.clear_cache = clear_cache;
        }

        public String getLive_roomid() {
            return live_roomid;
        }

        public void setLive_roomid(String live_roomid) {
            this.live_roomid = live_roomid;
        }

        public int getPpt_display() {
            return ppt_display;
        }

        public void setPpt_display(int ppt_display) {
            this.ppt_display = ppt_display;
        }

        public boolean isPresenter_out() {
            return presenter_out;
        }

        public void setPresenter_out(boolean presenter_out) {
            this.presenter_out = presenter_out;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getLocal_record_resolution() {
            return local_record_resolution;
        }

        public void setLocal_record_resolution(int local_record_resolution) {
            this.local_record_resolution = local_record_resolution;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public int getRoom_type() {
            return room_type;
        }

        public void setRoom_type(int room_type) {
            this.room_type = room_type;
        }

        public int getLayout_mode() {
            return layout_mode;
        }

        public void setLayout_mode(int layout_mode) {
            this.layout_mode = layout_mode;
        }

        public int getShare_desktop_display() {
            return share_desktop_display;
        }

        public void setShare_desktop_display(int share_desktop_display) {
            this.share_desktop_display = share_desktop_display;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getVersion_control_type() {
            return version_control_type;
        }

        public void setVersion_control_type(int version_control_type) {
            this.version_control_type = version_control_type;
        }

        public String getPublisherpass() {
            return publisherpass;
        }

        public void setPublisherpass(String publisherpass) {
            this.publisherpass = publisherpass;
        }

        public int getSchedule_switch() {
            return schedule_switch;
        }

        public void setSchedule_switch(int schedule_switch) {
            this.schedule_switch = schedule_switch;
        }

        public int getViewer_authtype() {
            return viewer_authtype;
        }

        public void setViewer_authtype(int viewer_authtype) {
            this.viewer_authtype = viewer_authtype;
        }

        public int getHelper_switch() {
            return helper_switch;
        }

        public void setHelper_switch(int helper_switch) {
            this.helper_switch = helper_switch;
        }

        public Object getAtlas_roomid() {
            return atlas_roomid;
        }

        public void setAtlas_roomid(Object atlas_roomid) {
            this.atlas_roomid = atlas_roomid;
        }

        /**
         * Returns null until setName is called; no trimming or default name is applied.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getManual_record() {
            return manual_record;
        }

        public void setManual_record(int manual_record) {
            this.manual_record = manual_record;
        }

        public int getDesktop_audio() {
            return desktop_audio;
        }

        public void setDesktop_audio(int desktop_audio) {
            this.desktop_audio = desktop_audio;
        }

        public String getToolbox_switch() {
            return toolbox_switch;
        }

        public void setToolbox_switch(String toolbox_switch) {
            this.toolbox_switch = toolbox_switch;
        }

        public String getAssist_pass() {
            return assist_pass;
        }

        public void setAssist_pass(String assist_pass) {
            this.assist_pass = assist_pass;
        }

        public boolean isAllow_chat() {
            return allow_chat;
        }

        public void setAllow_chat(boolean allow_chat) {
            this.allow_chat = allow_chat;
        }

        public int getTalker_bitrate() {
            return talker_bitrate;
        }

        public void setTalker_bitrate(int talker_bitrate) {
            this.talker_bitrate = talker_bitrate;
        }

        public String getAssist_url() {
            return assist_url;
        }

        public void setAssist_url(String assist_url) {
            this.assist_url = assist_url;
        }

        public int getPublisher_bitrate() {
            return publisher_bitrate;
        }

        public void setPublisher_bitrate(int publisher_bitrate) {
            this.publisher_bitrate = publisher_bitrate;
        }

        public int getDouble_tech_switch() {
            return double_tech_switch;
        }

        public void setDouble_tech_switch(int double_tech_switch) {
            this.double_tech_switch = double_tech_switch;
        }

        public int getMax_streams() {
            return max_streams;
        }

        public void setMax_streams(int max_streams) {
            this.max_streams = max_streams;
        }

        public int getClasstype() {
            return classtype;
        }

        public void setClasstype(int classtype) {
            this.classtype = classtype;
        }

        public String getViewer_pass() {
            return viewer_pass;
        }

        public void setViewer_pass(String viewer_pass) {
            this.viewer_pass = viewer_pass;
        }

        public String getAudience_url() {
            return audience_url;
        }

        public void setAudience_url(String audience_url) {
            this.audience_url = audience_url;
        }

        public int getMax_resolution() {
            return max_resolution;
        }

        public void setMax_resolution(int max_resolution) {
            this.max_resolution = max_resolution;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getBrush_save_display() {
            return brush_save_display;
        }

        public void setBrush_save_display(int brush_save_display) {
            this.brush_save_display = brush_save_display;
        }

        public Object getClosetime() {
            return closetime;
        }

        public void setClosetime(Object closetime) {
            this.closetime = closetime;
        }

        public int getTalker_authtype() {
            return talker_authtype;
        }

        public void setTalker_authtype(int talker_authtype) {
            this.talker_authtype = talker_authtype;
        }

        public int getLive_status() {
            return live_status;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public int getBackground_id() {
            return background_id;
        }

        public void setBackground_id(int background_id) {
            this.background_id = background_id;
        }

        public String getWarm_open() {
            return warm_open;
        }

        public void setWarm_open(String warm_open) {
            this.warm_open = warm_open;
        }

        public int getSupport_camera() {
            return support_camera;
        }

        public void setSupport_camera(int support_camera) {
            this.support_camera = support_camera;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getRecordstudent() {
            return recordstudent;
        }

        public void setRecordstudent(int recordstudent) {
            this.recordstudent = recordstudent;
        }

        public int getShow_exit() {
            return show_exit;
        }

        public void setShow_exit(int show_exit) {
            this.show_exit = show_exit;
        }

        public String getTalker_pass() {
            return talker_pass;
        }

        public void setTalker_pass(String talker_pass) {
            this.talker_pass = talker_pass;
        }

        public int getRecord_bitrate() {
            return record_bitrate;
        }

        public void setRecord_bitrate(int record_bitrate) {
            this.record_bitrate = record_bitrate;
        }

        public int getMergetype() {
            return mergetype;
        }

        public void setMergetype(int mergetype) {
            this.mergetype = mergetype;
        }

        public String getInspector_url() {
            return inspector_url;
        }

        public void setInspector_url(String inspector_url) {
            this.inspector_url = inspector_url;
        }

        /**
         * Returns the stored reference, so a mutable collection placed here is shared with whoever
         * passed it to setWhite_list.
         */
        public Object getWhite_list() {
            return white_list;
        }

        public void setWhite_list(Object white_list) {
            this.white_list = white_list;
        }

        public int getLight_mark() {
            return light_mark;
        }

        public void setLight_mark(int light_mark) {
            this.light_mark = light_mark;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getPlay_record_client() {
            return play_record_client;
        }

        public void setPlay_record_client(int play_record_client) {
            this.play_record_client = play_record_client;
        }

        /**
         * Returns 0 when never set, which cannot be told apart from a stored id of 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRecord_switch() {
            return record_switch;
        }

        public void setRecord_switch(int record_switch) {
            this.record_switch = record_switch;
        }

        public String getSchedule_live_end() {
            return schedule_live_end;
        }

        public void setSchedule_live_end(String schedule_live_end) {
            this.schedule_live_end = schedule_live_end;
        }

        public int getAuto_up() {
            return auto_up;
        }

        public void setAuto_up(int auto_up) {
            this.auto_up = auto_up;
        }

        public int getMirror_mode() {
            return mirror_mode;
        }

        public void setMirror_mode(int mirror_mode) {
            this.mirror_mode = mirror_mode;
        }

        /**
         * No lower bound applies, so a 0 or negative value stored earlier is returned unchanged.
         */
        public int getCalltimeout() {
            return calltimeout;
        }

        public void setCalltimeout(int calltimeout) {
            this.calltimeout = calltimeout;
        }
    }
}
