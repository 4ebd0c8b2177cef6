// Stand-in for the dating site's server, used by the tests and the start command.
package naijaloving.site;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The site's members and what they do to each other, and the answer to every call of the app. */
final class Site {

    /** The profile fields the wizard fills in; all of them set makes profile_status "1". */
    static final List<String> PROFILE = List.of("body_type", "hight", "education", "ethnicity", "religion", "smoker",
            "drinker", "have_childern", "marital_status", "occupation", "looking");
    static final String INTERESTS = "what_things_interest_you", ABOUT_ME = "describe_your_self",
            IDEAL_DATE = "describe_your_ideal_date";
    /** Perfect match preferences, as newperfectmetch sends them. */
    static final List<String> PREFERENCES = List.of("age_range", "body_type", "drinker", "ethnicity", "country",
            "state", "city", "education", "hight", "marital_status", "smoker", "have_childern", "religion");
    /** Calls that set one stored field; the form field has the stored field's name. */
    static final Map<String, String> SETTERS = Map.ofEntries(
            Map.entry("getbody_types", "body_type"), Map.entry("setHeight", "hight"),
            Map.entry("geteducation", "education"), Map.entry("getethnicity", "ethnicity"),
            Map.entry("getreligion", "religion"), Map.entry("getsmoker", "smoker"), Map.entry("getdrinker", "drinker"),
            Map.entry("havechildern", "have_childern"), Map.entry("getmaritalstatus", "marital_status"),
            Map.entry("getoccupation", "occupation"), Map.entry("getlooking", "looking"),
            Map.entry("setHobbies", INTERESTS), Map.entry("setMyinterest", INTERESTS),
            Map.entry("updatedescribe", ABOUT_ME), Map.entry("getupdatedescribeideal", IDEAL_DATE));
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Member {
        final String id;
        String username, email, password, gender, dob, country = "", state = "", city = "";
        boolean online;
        long lastSeen;
        final Map<String, String> fields = new HashMap<>();   // PROFILE, interests, about me, ideal date
        Map<String, String> preferences;                      // null until saved
        final List<Photo> photos = new ArrayList<>();
        String picture;                                       // id of the profile photo
        String lastHiShown;                                   // whom the say-hi game showed last

        Member(String id) {
            this.id = id;
        }

        String field(String key) {
            return fields.getOrDefault(key, "");
        }
    }

    record Photo(String id, String owner, String file) {
    }

    record Upload(String name, byte[] bytes) {
    }

    /**
     * One member's act towards another. Kinds: fav, wink, view, hi (note "yes"/"no"), friend, block,
     * msg (text), report (to = the member reported, text = description, note = reason).
     */
    static final class Act {
        final String kind, from, to, text, note;
        final long time;
        boolean seen;   // has reached the other member (forUnseenStatus, or read in the chat)
        boolean read;   // its notification was opened

        Act(String kind, String from, String to, String text, String note, long time) {
            this.kind = kind;
            this.from = from;
            this.to = to;
            this.text = text;
            this.note = note;
            this.time = time;
        }
    }

    /** A refused call: answered {"status":"false","msg":...}. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String msg) {
            super(msg);
        }
    }

    private final Map<String, Member> members = new LinkedHashMap<>();
    private final List<Act> acts = new ArrayList<>();
    private final JSONArray places;
    private final Path uploads;
    private String base = "";
    private int nextMember = 1, nextPhoto = 1;
    private long clock;

    Site(JSONArray places, Path uploads) {
        this.places = places;
        this.uploads = uploads;
    }

    synchronized void setBase(String base) {
        this.base = base;
    }

    /** The answer to one call, or null if there is no such call. */
    synchronized JSONObject answer(String call, Map<String, String> in, Map<String, Upload> files) {
        String me = in.getOrDefault("userid", "");
        try {
            if (SETTERS.containsKey(call)) {
                String key = SETTERS.get(call);
                return setField(me, key, in.get(key));
            }
            return switch (call) {
                case "getLogin" -> login(in.get("email"), in.get("password"));
                case "getLogout" -> logout(me);
                case "changePassword" -> changePassword(me, in.get("oldpassword"), in.get("newpassword"));
                case "emailaddress" -> ok("Email address", "email", need(in.get("whoseid")).email);
                case "getUploadImage" -> upload(me, files.get("image"), true);
                case "uploadPhoto" -> upload(me, files.get("image"), false);
                case "get_Photos" -> photos(in.get("whoseid"));
                case "delete_photos" -> deletePhoto(in.get("img_id"));
                case "selectprofileinfo" -> profileInfo(me);
                case "fetchbioinfo" -> bio(me);
                case "bioinfoone" -> saveBio(me, in);
                case "getdescribe" -> text(me, ABOUT_ME);
                case "getdescribeideal" -> text(me, IDEAL_DATE);
                case "fetchmyinterest" -> interests(me);
                case "selectperfectmetch" -> perfectMatch(me);
                case "newperfectmetch" -> savePerfectMatch(me, in);
                case "getCountries" -> countries();
                case "getState" -> states(in.get("country"));
                case "getcitylist" -> cities(in.get("state_id"));
                case "searchData" -> search(me, in);
                case "searchmyinterest" -> searchInterests(me, in.get("interests"));
                case "getOnlineNowData" -> list(me, members.values().stream().filter(m -> m.online),
                        "No members are online now");
                case "getMutualMatchData" -> list(me, targets("fav", me).filter(m -> exists("fav", m.id, me)),
                        "No mutual matches yet");
                case "getYouLikeData" -> list(me, targets("fav", me), "You have not added anyone to your favourites");
                case "getThatLikeYouData" -> list(me, sources("fav", me), "Nobody has added you to their favourites yet");
                case "getPeopleInterestedInYou" -> list(me, actors(find("hi", null, me).filter(a -> "yes".equals(a.note))),
                        "Nobody has said hi to you yet");
                case "getViewsData" -> list(me, sources("view", me), "Nobody has viewed your profile yet");
                case "getWinkData" -> list(me, sources("wink", me), "Nobody has winked at you yet");
                case "viewProfile" -> viewProfile(me, in.get("whoseid"));
                case "saveFavourites" -> favourite(me, in.get("whoseid"));
                case "getWink" -> wink(me, in.get("whoseid"));
                case "getAddFriend" -> addFriend(me, in.get("whoseid"));
                case "forReport" -> report(me, in.get("whoseid"), in.get("description"), in.get("reason"));
                case "blockUserData" -> block(in.get("username"), me, in.get("status"));
                case "blockList" -> blockList(me);
                case "deleteContactsData" -> deleteContact(in.get("first"), in.get("second"), in.get("type"));
                case "getplayhithere" -> playHi(me);
                case "getsayhiyes" -> sayHi(me, in.get("whoseid"));
                case "getChatList" -> chatList(me);
                case "sendMsg" -> sendMessage(in.get("sender_id"), in.get("receiver_id"), in.get("message"));
                case "getOldMsg" -> oldMessages(me, in.get("whoseid"));
                case "forUnseenStatus" -> unseen(me, in.get("time"));
                case "forUpdateNotification" -> readNotifications(me, in.get("type"));
                default -> null;
            };
        } catch (Refusal r) {
            return fail(r.getMessage());
        }
    }

    // ------------------------------------------------------------------ account

    synchronized String addMember(String username, String email, String password, String gender, String dob) {
        for (Member m : members.values()) {
            if (m.username.equalsIgnoreCase(username) || m.email.equalsIgnoreCase(email)) {
                throw new IllegalArgumentException("username or email already taken: " + username + ", " + email);
            }
        }
        Member m = new Member(String.valueOf(nextMember++));
        m.username = username;
        m.email = email;
        m.password = password;
        m.gender = blank(gender);
        m.dob = blank(dob);
        members.put(m.id, m);
        return m.id;
    }

    private JSONObject login(String who, String password) {
        Member m = members.values().stream()
                .filter(x -> x.email.equalsIgnoreCase(blank(who).trim()) || x.username.equalsIgnoreCase(blank(who).trim()))
                .findFirst().orElse(null);
        if (m == null || !m.password.equals(password)) {
            return fail("Invalid email or password");
        }
        m.online = true;
        m.lastSeen = now();
        JSONObject data = statuses(obj("id", m.id, "username", m.username, "email", m.email, "gender", m.gender), m);
        return ok("Welcome " + m.username, "data", data);
    }

    private JSONObject logout(String me) {
        Member m = need(me);
        m.online = false;
        m.lastSeen = now();
        return ok("You are logged out");
    }

    private JSONObject changePassword(String me, String current, String fresh) {
        Member m = need(me);
        if (!m.password.equals(current)) {
            return fail("Your current password is not correct");
        }
        if (blank(fresh).isEmpty()) {
            return fail("Please enter a new password");
        }
        m.password = fresh;
        return ok("Your password is changed");
    }

    // ------------------------------------------------------------------ profile

    private JSONObject setField(String me, String key, String value) {
        Member m = need(me);
        m.fields.put(key, blank(value).trim());
        return statuses(ok("Saved"), m);
    }

    private JSONObject profileInfo(String me) {
        Member m = need(me);
        return ok("Profile", "data", new JSONArray().put(put(card(m, me), ABOUT_ME, m.field(ABOUT_ME))));
    }

    private JSONObject bio(String me) {
        Member m = need(me);
        return statuses(ok("Profile", "online_time", onlineTime(m), "data", profile(m, me)), m);
    }

    private JSONObject saveBio(String me, Map<String, String> in) {
        Member m = need(me);
        for (String key : PROFILE) {
            if (in.containsKey(key)) {
                m.fields.put(key, in.get(key).trim());
            }
        }
        // age follows from the birthday; the others only change when given
        if (!blank(in.get("country")).isBlank()) m.country = in.get("country").trim();
        if (!blank(in.get("state")).isBlank()) m.state = in.get("state").trim();
        if (!blank(in.get("gender")).isBlank()) m.gender = in.get("gender").trim();
        return statuses(ok("Your profile is saved"), m);
    }

    private JSONObject text(String me, String key) {
        Member m = need(me);
        return statuses(ok("Text", "data", new JSONArray().put(obj(key, m.field(key)))), m);
    }

    private JSONObject interests(String me) {
        Member m = need(me);
        if (m.field(INTERESTS).isEmpty()) {
            return fail("No interests added yet");
        }
        return ok("Interests", "data", new JSONArray().put(obj(INTERESTS, m.field(INTERESTS))));
    }

    private JSONObject perfectMatch(String me) {
        Member m = need(me);
        if (m.preferences == null) {
            return fail("Your perfect match is not described yet");
        }
        return ok("Perfect match", "data", preferences(m));
    }

    private JSONObject savePerfectMatch(String me, Map<String, String> in) {
        Member m = need(me);
        m.preferences = new LinkedHashMap<>();
        for (String key : PREFERENCES) {
            m.preferences.put(key, blank(in.get(key)).trim());
        }
        return ok("Your perfect match is saved");
    }

    // ------------------------------------------------------------------ photos

    private JSONObject upload(String me, Upload file, boolean picture) {
        Member m = need(me);
        if (file == null || file.bytes().length == 0) {
            return fail("Please choose a photo");
        }
        String name = file.name().toLowerCase(Locale.ROOT);
        String extension = name.matches(".*\\.(jpe?g|png|gif|webp)$") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        Photo photo = new Photo(String.valueOf(nextPhoto++), m.id, "photo" + (nextPhoto - 1) + extension);
        try {
            Files.write(uploads.resolve(photo.file()), file.bytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        m.photos.add(photo);
        if (picture) {
            m.picture = photo.id();
        }
        return statuses(ok("Your photo is uploaded", "data", photoJson(photo, m), "path", url(photo)), m);
    }

    private JSONObject photos(String whose) {
        Member m = need(whose);
        if (m.photos.isEmpty()) {
            return fail("No photos yet");
        }
        JSONArray data = new JSONArray();
        m.photos.forEach(p -> data.put(photoJson(p, m)));
        return statuses(ok("Photos", "count", String.valueOf(m.photos.size()), "data", data), m);
    }

    private JSONObject deletePhoto(String id) {
        for (Member m : members.values()) {
            for (Photo p : m.photos) {
                if (p.id().equals(id)) {
                    m.photos.remove(p);
                    if (p.id().equals(m.picture)) {
                        m.picture = null;
                    }
                    try {
                        Files.deleteIfExists(uploads.resolve(p.file()));
                    } catch (IOException ignored) {
                        // the record is gone; a left-over file does no harm
                    }
                    return statuses(ok("Photo deleted", "count", String.valueOf(m.photos.size())), m);
                }
            }
        }
        return fail("No such photo");
    }

    // ------------------------------------------------------------------ places

    private JSONObject countries() {
        JSONArray data = new JSONArray();
        for (int i = 0; i < places.length(); i++) {
            JSONObject c = places.optJSONObject(i);
            data.put(obj("id", c.optString("id"), "country", c.optString("country")));
        }
        return ok("Countries", "data", data);
    }

    private JSONObject states(String country) {
        for (int i = 0; i < places.length(); i++) {
            JSONObject c = places.optJSONObject(i);
            if (c.optString("id").equals(country) || c.optString("country").equalsIgnoreCase(blank(country).trim())) {
                JSONArray states = c.optJSONArray("states"), data = new JSONArray();
                for (int j = 0; j < states.length(); j++) {
                    JSONObject s = states.optJSONObject(j);
                    data.put(obj("id", s.optString("id"), "state", s.optString("state")));
                }
                return ok("States", "data", data);
            }
        }
        return fail("No states found");
    }

    private JSONObject cities(String state) {
        for (int i = 0; i < places.length(); i++) {
            JSONArray states = places.optJSONObject(i).optJSONArray("states");
            for (int j = 0; j < states.length(); j++) {
                JSONObject s = states.optJSONObject(j);
                if (s.optString("id").equals(state) || s.optString("state").equalsIgnoreCase(blank(state).trim())) {
                    return ok("Cities", "data", s.optJSONArray("cities"));
                }
            }
        }
        return fail("No cities found");
    }

    private String countryName(String idOrName) {
        for (int i = 0; i < places.length(); i++) {
            if (places.optJSONObject(i).optString("id").equals(idOrName)) {
                return places.optJSONObject(i).optString("country");
            }
        }
        return idOrName;
    }

    // ------------------------------------------------------------------ search

    private JSONObject search(String me, Map<String, String> in) {
        need(me);
        String country = countryName(blank(in.get("country")).trim());
        List<String> same = List.of("body_type", "looking", "marital_status", "education", "ethnicity", "religion",
                "have_childern", "drinker", "smoker");
        Stream<Member> found = members.values().stream()
                .filter(m -> same.stream().allMatch(key -> matches(in.get(key), m.field(key))))
                .filter(m -> inAgeRange(in.get("age"), m))
                .filter(m -> matches(in.get("race"), race(m.field("ethnicity"))))
                .filter(m -> norm(m.field("occupation")).contains(norm(in.get("occupation"))))
                .filter(m -> matches(country, m.country));
        return list(me, found, "No members match your search");
    }

    private JSONObject searchInterests(String me, String words) {
        need(me);
        List<String> wanted = Arrays.stream(blank(words).split(",")).map(Site::norm).filter(w -> !w.isEmpty()).toList();
        if (wanted.isEmpty()) {
            return fail("Please choose at least one interest");
        }
        Stream<Member> found = members.values().stream().filter(m -> Arrays.stream(m.field(INTERESTS).split(","))
                .map(Site::norm).anyMatch(have -> !have.isEmpty() && wanted.stream().anyMatch(have::contains)));
        return list(me, found, "Nobody shares these interests yet");
    }

    private static boolean matches(String wanted, String have) {
        return blank(wanted).isBlank() || wanted.trim().equalsIgnoreCase(blank(have).trim());
    }

    private static boolean inAgeRange(String range, Member m) {
        if (blank(range).isBlank()) {
            return true;
        }
        String[] ends = range.trim().split("\\s*-\\s*");
        String age = age(m.dob);
        try {
            int years = Integer.parseInt(age);
            return years >= (int) Double.parseDouble(ends[0])
                    && years <= (int) Double.parseDouble(ends.length > 1 ? ends[1] : ends[0]);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The race search word that an ethnicity falls under. */
    private static String race(String ethnicity) {
        return switch (blank(ethnicity).trim().toLowerCase(Locale.ROOT)) {
            case "african", "african american", "yoruba", "igbo", "hausa" -> "Black";
            case "caucasian" -> "White";
            case "asian" -> "Asian";
            case "hispanic", "latino" -> "Hispanic";
            case "mixed" -> "Mixed Race";
            case "" -> "";
            default -> "Other";
        };
    }

    // ------------------------------------------------------------------ other members

    private JSONObject viewProfile(String me, String whose) {
        Member viewer = need(me), m = need(whose);
        if (!viewer.id.equals(m.id)) {
            acts.removeIf(a -> a.kind.equals("view") && a.from.equals(viewer.id) && a.to.equals(m.id));
            act("view", viewer.id, m.id, "", "");
        }
        Object preferences = m.preferences == null ? JSONObject.NULL : preferences(m);
        JSONObject data = obj("preferences", preferences, "user", profile(m, me));
        return ok("Profile", "data", new JSONArray().put(data));
    }

    private JSONObject favourite(String me, String whose) {
        Member m = other(me, whose);
        if (exists("fav", me, m.id)) {
            return fail(m.username + " is already in your favourites");
        }
        act("fav", me, m.id, "", "");
        return ok("You added " + m.username + " to your favourites");
    }

    private JSONObject wink(String me, String whose) {
        Member m = other(me, whose);
        if (exists("wink", me, m.id)) {
            return fail("You have already winked at " + m.username);
        }
        act("wink", me, m.id, "", "");
        return ok("You winked at " + m.username);
    }

    private JSONObject addFriend(String me, String whose) {
        Member m = other(me, whose);
        if (friends(me, m.id)) {
            return ok(m.username + " is already your friend");
        }
        act("friend", me, m.id, "", "");
        return ok(m.username + " is now your friend");
    }

    private JSONObject report(String me, String whose, String description, String reason) {
        need(me);
        if (blank(description).isBlank() && blank(reason).isBlank()) {
            return fail("Please give a reason");
        }
        act("report", me, blank(whose), blank(description).trim(), blank(reason).trim());
        return ok("Thank you, your report is sent");
    }

    private JSONObject block(String username, String me, String status) {
        need(me);
        Member m = members.values().stream().filter(x -> x.username.equalsIgnoreCase(blank(username).trim()))
                .findFirst().orElseThrow(() -> new Refusal("No member is called " + username));
        if (m.id.equals(me)) {
            return fail("You cannot block yourself");
        }
        if ("0".equals(status)) {
            return ok("Member found", "data", blockJson(m));
        }
        if (!"1".equals(status)) {
            return fail("Unknown status");
        }
        if (blocked(me, m.id)) {
            return fail(m.username + " is already blocked");
        }
        act("block", me, m.id, "", "");
        return ok(m.username + " is blocked", "data", new JSONArray().put(blockJson(m)));
    }

    private JSONObject blockList(String me) {
        need(me);
        JSONArray data = new JSONArray();
        targets("block", me).forEach(m -> data.put(blockJson(m)));
        if (data.length() == 0) {
            return fail("You have not blocked anyone");
        }
        return ok("Blocked members", "count", String.valueOf(data.length()), "data", data);
    }

    private JSONObject deleteContact(String first, String second, String type) {
        boolean removed = switch (blank(type)) {
            case "youlike", "thatlikeyou" -> acts.removeIf(a -> a.kind.equals("fav") && a.from.equals(first) && a.to.equals(second));
            case "profileview" -> acts.removeIf(a -> a.kind.equals("view") && a.from.equals(second) && a.to.equals(first));
            case "block" -> acts.removeIf(a -> a.kind.equals("block") && a.from.equals(first) && a.to.equals(second));
            default -> throw new Refusal("Unknown type");
        };
        return removed ? ok("Deleted") : fail("Nothing to delete");
    }

    // ------------------------------------------------------------------ say hi

    /** The next member for the say-hi game; one shown last time and not answered counts as a "no". */
    private JSONObject playHi(String me) {
        Member asker = need(me);
        if (asker.lastHiShown != null && find("hi", me, asker.lastHiShown).findAny().isEmpty()) {
            act("hi", me, asker.lastHiShown, "", "no");
        }
        List<Member> pool = members.values().stream()
                .filter(m -> !m.id.equals(me) && !blocked(me, m.id))
                .filter(m -> find("hi", me, m.id).noneMatch(a -> "yes".equals(a.note))).toList();
        if (pool.isEmpty()) {
            return fail("No more members to say hi to");
        }
        List<Member> fresh = pool.stream().filter(m -> find("hi", me, m.id).findAny().isEmpty()).toList();
        if (fresh.isEmpty()) {   // everyone left was a "no": start again with them
            acts.removeIf(a -> a.kind.equals("hi") && a.from.equals(me) && "no".equals(a.note));
            fresh = pool;
        }
        Member next = fresh.get(0);
        asker.lastHiShown = next.id;
        return ok("Say hi", "count", "1", "data", new JSONArray().put(card(next, me)));
    }

    private JSONObject sayHi(String me, String whose) {
        Member m = other(me, whose);
        acts.removeIf(a -> a.kind.equals("hi") && a.from.equals(me) && a.to.equals(m.id));
        act("hi", me, m.id, "", "yes");
        return ok("You said hi to " + m.username);
    }

    // ------------------------------------------------------------------ chat and notifications

    private JSONObject chatList(String me) {
        need(me);
        Map<String, Long> partners = new LinkedHashMap<>();
        acts.stream().filter(a -> (a.kind.equals("friend") || a.kind.equals("msg")) && (a.from.equals(me) || a.to.equals(me)))
                .forEach(a -> partners.merge(a.from.equals(me) ? a.to : a.from, a.time, Math::max));
        JSONArray data = new JSONArray();
        partners.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .map(e -> members.get(e.getKey())).filter(m -> !blocked(me, m.id)).forEach(m -> {
                    List<Act> talk = conversation(me, m.id);
                    long unseen = talk.stream().filter(a -> a.to.equals(me) && !a.seen).count();
                    data.put(obj("receiverid", m.id, "req_username", m.username, "profileimage", picture(m),
                            "online", flag(m.online), "message", talk.isEmpty() ? "" : talk.get(talk.size() - 1).text,
                            "unseen", String.valueOf(unseen)));
                });
        if (data.length() == 0) {
            return fail("No chats yet");
        }
        return ok("Chats", "count", String.valueOf(data.length()), "data", data);
    }

    private JSONObject sendMessage(String from, String to, String text) {
        Member sender = need(from), receiver = need(to);
        if (blank(text).isBlank()) {
            return fail("Please type a message");
        }
        if (blocked(receiver.id, sender.id)) {
            return fail("You cannot send messages to " + receiver.username);
        }
        Act a = act("msg", sender.id, receiver.id, text, "");
        return ok("Message sent", "time", String.valueOf(a.time), "date", date(a.time), "data", messageJson(a));
    }

    private JSONObject oldMessages(String me, String whose) {
        need(me);
        need(whose);
        List<Act> talk = conversation(me, whose);
        if (talk.isEmpty()) {
            return fail("No messages yet");
        }
        JSONArray data = new JSONArray();
        for (Act a : talk) {
            if (a.to.equals(me)) {
                a.seen = true;
            }
            data.put(messageJson(a));
        }
        return ok("Messages", "count", String.valueOf(talk.size()), "data", data);
    }

    /**
     * What reached the member after the given time (the app's last chat time): messages, and the favourites,
     * winks and say-hi "yes" not handed over before. Messages go by time alone: the app keeps the time of each
     * message it takes, so one it did not get to is sent again on the next poll.
     */
    private JSONObject unseen(String me, String time) {
        need(me);
        long after = parseTime(time);
        List<Act> fresh = acts.stream().filter(a -> a.to.equals(me) && a.time > after && !blocked(me, a.from))
                .filter(a -> a.kind.equals("msg") || (!a.seen && (a.kind.equals("fav") || a.kind.equals("wink")
                        || (a.kind.equals("hi") && "yes".equals(a.note)))))
                .toList();
        JSONArray chat = new JSONArray(), favs = new JSONArray(), winks = new JSONArray(), hi = new JSONArray();
        for (Act a : fresh) {
            a.seen = true;
            JSONObject who = obj("username", members.get(a.from).username, "u_id", a.from);
            switch (a.kind) {
                case "msg" -> chat.put(messageJson(a));
                case "fav" -> favs.put(who);
                case "wink" -> winks.put(who);
                default -> hi.put(who);
            }
        }
        return ok("Unseen", "chatdata", chat.length() == 0 ? JSONObject.NULL : chat, "favname", favs,
                "winksname", winks, "sayhiyesnames", hi);
    }

    private JSONObject readNotifications(String me, String type) {
        need(me);
        String kind = switch (blank(type)) {
            case "fav" -> "fav";
            case "wink" -> "wink";
            case "sayhi" -> "hi";
            default -> throw new Refusal("Unknown notification type");
        };
        find(kind, null, me).forEach(a -> a.read = true);
        return ok("Notifications read");
    }

    private List<Act> conversation(String a, String b) {
        return acts.stream().filter(x -> x.kind.equals("msg")
                && ((x.from.equals(a) && x.to.equals(b)) || (x.from.equals(b) && x.to.equals(a))))
                .sorted(Comparator.comparingLong(x -> x.time)).toList();
    }

    // ------------------------------------------------------------------ answers about members

    /** What every member list shows of a member, as the asker sees it. */
    private JSONObject card(Member m, String asker) {
        return obj("u_id", m.id, "id", m.id, "username", m.username, "age", age(m.dob), "gender", m.gender,
                "country", m.country, "state", m.state, "city", m.city, "path", picture(m), "online", flag(m.online),
                "occupation", m.field("occupation"), "favourite", flag(exists("fav", asker, m.id)),
                "friend_status", flag(friends(asker, m.id)));
    }

    /** The whole profile of a member. */
    private JSONObject profile(Member m, String asker) {
        JSONObject o = card(m, asker);
        for (String key : PROFILE) {
            put(o, key, m.field(key));
        }
        for (String key : List.of(INTERESTS, ABOUT_ME, IDEAL_DATE)) {
            put(o, key, m.field(key));
        }
        put(o, "bday", m.dob);
        put(o, "age_range", m.preferences == null ? "" : m.preferences.get("age_range"));
        put(o, "online_time", onlineTime(m));
        return o;
    }

    private JSONObject preferences(Member m) {
        JSONObject o = new JSONObject();
        m.preferences.forEach((k, v) -> put(o, k, v));
        return put(o, "age", m.preferences.get("age_range"));
    }

    private JSONObject list(String me, Stream<Member> found, String none) {
        need(me);
        JSONArray data = new JSONArray();
        found.distinct().filter(m -> !m.id.equals(me) && !blocked(me, m.id)).forEach(m -> data.put(card(m, me)));
        if (data.length() == 0) {
            return put(fail(none), "count", "0");
        }
        return ok("Members", "count", String.valueOf(data.length()), "data", data);
    }

    private JSONObject blockJson(Member m) {
        return obj("username", m.username, "other_user_id", m.id, "u_id", m.id, "city", m.city, "state", m.state,
                "country", m.country);
    }

    private JSONObject photoJson(Photo p, Member m) {
        return obj("img_id", p.id(), "image", url(p), "id", m.id, "status", flag(p.id().equals(m.picture)));
    }

    private JSONObject messageJson(Act a) {
        return obj("sender_id", a.from, "receiver_id", a.to, "message", a.text, "datetime", String.valueOf(a.time),
                "date", date(a.time));
    }

    private JSONObject statuses(JSONObject o, Member m) {
        put(o, "profile_status", flag(profileDone(m)));
        put(o, "photos_status", flag(!m.photos.isEmpty()));
        return put(o, "about_me_status", flag(!m.field(ABOUT_ME).isEmpty()));
    }

    private static boolean profileDone(Member m) {
        return PROFILE.stream().noneMatch(key -> m.field(key).isEmpty());
    }

    private String picture(Member m) {
        return m.photos.stream().filter(p -> p.id().equals(m.picture)).findFirst()
                .or(() -> m.photos.stream().findFirst()).map(this::url).orElse("");
    }

    private String url(Photo p) {
        return base + "uploads/" + p.file();
    }

    private static String onlineTime(Member m) {
        return m.online ? "Online now" : m.lastSeen > 0 ? "Last seen " + date(m.lastSeen).substring(0, 16) : "";
    }

    static String age(String dob) {
        for (String pattern : List.of("yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy/MM/dd")) {
            try {
                LocalDate born = LocalDate.parse(blank(dob).trim(), DateTimeFormatter.ofPattern(pattern));
                return String.valueOf(Period.between(born, LocalDate.now()).getYears());
            } catch (RuntimeException ignored) {
                // try the next way of writing a date
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ the acts

    private Act act(String kind, String from, String to, String text, String note) {
        Act a = new Act(kind, from, to, text, note, now());
        acts.add(a);
        return a;
    }

    /** Acts of a kind, newest first; a null member matches anyone. */
    private Stream<Act> find(String kind, String from, String to) {
        List<Act> found = new ArrayList<>();
        for (int i = acts.size() - 1; i >= 0; i--) {
            Act a = acts.get(i);
            if (a.kind.equals(kind) && (from == null || a.from.equals(from)) && (to == null || a.to.equals(to))) {
                found.add(a);
            }
        }
        return found.stream();
    }

    private boolean exists(String kind, String from, String to) {
        return find(kind, from, to).findAny().isPresent();
    }

    private Stream<Member> targets(String kind, String from) {
        return find(kind, from, null).map(a -> members.get(a.to));
    }

    private Stream<Member> sources(String kind, String to) {
        return actors(find(kind, null, to));
    }

    private Stream<Member> actors(Stream<Act> found) {
        return found.map(a -> members.get(a.from));
    }

    private boolean blocked(String by, String whom) {
        return exists("block", by, whom);
    }

    private boolean friends(String a, String b) {
        return exists("friend", a, b) || exists("friend", b, a);
    }

    private Member need(String id) {
        Member m = members.get(blank(id).trim());
        if (m == null) {
            throw new Refusal("Member not found");
        }
        return m;
    }

    private Member other(String me, String whose) {
        need(me);
        Member m = need(whose);
        if (m.id.equals(me)) {
            throw new Refusal("That is your own profile");
        }
        return m;
    }

    /** Time of a new act: milliseconds, always later than the one before. */
    private long now() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private static String date(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(DATE);
    }

    private static long parseTime(String time) {
        String t = blank(time).trim();
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException notMillis) {
            try {
                return LocalDateTime.parse(t, DATE).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (RuntimeException notDate) {
                return -1;
            }
        }
    }

    // ------------------------------------------------------------------ seeding and reading back

    /** Loads members.json: each with an account, place, profile, preferences and photo files (relative to the file). */
    synchronized void seed(JSONArray seeds, Path dir) {
        for (int i = 0; i < seeds.length(); i++) {
            JSONObject s = seeds.optJSONObject(i);
            Member m = members.get(addMember(s.optString("username"), s.optString("email"), s.optString("password"),
                    s.optString("gender"), s.optString("dob")));
            m.country = s.optString("country");
            m.state = s.optString("state");
            m.city = s.optString("city");
            m.online = "1".equals(s.optString("online"));
            JSONObject profile = s.optJSONObject("profile");
            if (profile != null) {
                profile.keys().forEachRemaining(k -> m.fields.put(k, profile.optString(k)));
            }
            JSONObject preferences = s.optJSONObject("preferences");
            if (preferences != null) {
                m.preferences = new LinkedHashMap<>();
                for (String key : PREFERENCES) {
                    m.preferences.put(key, preferences.optString(key));
                }
            }
            JSONArray photos = s.optJSONArray("photos");
            for (int j = 0; photos != null && j < photos.length(); j++) {
                Path file = dir.resolve(photos.optString(j));
                try {
                    upload(m.id, new Upload(file.getFileName().toString(), Files.readAllBytes(file)), j == 0);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    /** Everything stored about a member and everything the member did, or null. */
    synchronized JSONObject describe(String id) {
        Member m = members.get(id);
        if (m == null) {
            return null;
        }
        JSONObject o = statuses(profile(m, id), m);
        put(o, "email", m.email);
        put(o, "password", m.password);
        put(o, "preferences", m.preferences == null ? JSONObject.NULL : preferences(m));
        JSONArray photos = new JSONArray();
        m.photos.forEach(p -> photos.put(photoJson(p, m)));
        put(o, "photos", photos);
        Map.of("favourites", "fav", "winks", "wink", "views", "view", "friends", "friend", "blocked", "block")
                .forEach((name, kind) -> put(o, name, new JSONArray(find(kind, id, null).map(a -> a.to).distinct().toList())));
        JSONObject hi = new JSONObject();
        find("hi", id, null).forEach(a -> put(hi, a.to, a.note));
        put(o, "said_hi", hi);
        JSONArray reports = new JSONArray(), sent = new JSONArray();
        find("report", id, null).forEach(a -> reports.put(obj("whoseid", a.to, "description", a.text, "reason", a.note)));
        find("msg", id, null).sorted(Comparator.comparingLong(a -> a.time))
                .forEach(a -> sent.put(put(messageJson(a), "seen", flag(a.seen))));
        put(o, "reports", reports);
        put(o, "messages", sent);
        return o;
    }

    // ------------------------------------------------------------------ JSON helpers

    static JSONObject ok(String msg, Object... more) {
        JSONObject o = obj("status", "true", "msg", msg);
        for (int i = 0; i < more.length; i += 2) {
            put(o, (String) more[i], more[i + 1]);
        }
        return o;
    }

    static JSONObject fail(String msg) {
        return obj("status", "false", "msg", msg);
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static String blank(String s) {
        return s == null ? "" : s;
    }

    private static String norm(String s) {
        return blank(s).replaceAll("\\s", "").toLowerCase(Locale.ROOT);
    }
}
