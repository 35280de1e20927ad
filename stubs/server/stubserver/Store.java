package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import huawei.mossel.winenotetest.bean.answerdetailquery.*;
import huawei.mossel.winenotetest.bean.answerlistquery.*;
import huawei.mossel.winenotetest.bean.common.*;
import huawei.mossel.winenotetest.bean.count.*;
import huawei.mossel.winenotetest.bean.deleteanswer.*;
import huawei.mossel.winenotetest.bean.deletecomment.*;
import huawei.mossel.winenotetest.bean.deletedynamic.*;
import huawei.mossel.winenotetest.bean.deletereply.*;
import huawei.mossel.winenotetest.bean.drinkwanted.*;
import huawei.mossel.winenotetest.bean.drunktalkdetailquery.*;
import huawei.mossel.winenotetest.bean.drunktalklistquery.*;
import huawei.mossel.winenotetest.bean.drunktalklistquery.drunkTalkInfo;
import huawei.mossel.winenotetest.bean.editanswer.*;
import huawei.mossel.winenotetest.bean.likeanswer.*;
import huawei.mossel.winenotetest.bean.nicknameisvalid.*;
import huawei.mossel.winenotetest.bean.passwordmodify.*;
import huawei.mossel.winenotetest.bean.passwordreset.*;
import huawei.mossel.winenotetest.bean.queryareahistorylist.*;
import huawei.mossel.winenotetest.bean.querycommentlist.*;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.AreaDynamicInfo;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.QueryDrinkedAreaListRequest;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.QueryDrinkedAreaListResponse;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.bean.queryforuserhome.*;
import huawei.mossel.winenotetest.bean.queryhistoryprice.*;
import huawei.mossel.winenotetest.bean.querymessages.*;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.*;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.TagDynamicInfo;
import huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.QueryRecommendTagPicListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.QueryRecommendTagPicListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.*;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.*;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.*;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.*;
import huawei.mossel.winenotetest.bean.queryuserinfo.*;
import huawei.mossel.winenotetest.bean.replyanswer.*;
import huawei.mossel.winenotetest.bean.replylistquery.*;
import huawei.mossel.winenotetest.bean.searchtaginfos.*;
import huawei.mossel.winenotetest.bean.sendverifycode.*;
import huawei.mossel.winenotetest.bean.setmessagestatus.*;
import huawei.mossel.winenotetest.bean.submitcomment.*;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.*;
import huawei.mossel.winenotetest.bean.userinfomodify.*;
import huawei.mossel.winenotetest.bean.userlogin.*;
import huawei.mossel.winenotetest.bean.userregister.*;
import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

/**
 * The in-memory data of the backend stand-in and one method per JSON endpoint of the app's
 * ApiClient: each takes the signed-in member (from the TOKEN header, or null) and the app's
 * request bean, and answers with the app's response bean. WineNoteServer finds the method by
 * the request type. resultCode "0" is success; "1" a refused request (descrips says why, in the
 * app's words); "2" an action that needs a signed-in member while TOKEN names none.
 *
 * Messages (type as the app's message list reads it) arise from what one member does to
 * another: 1 "want to drink" on a note, 2 a comment on a note, 3 a reply to a comment, 5 a like
 * and 6 a reply on an answer (4, "your answer became hot", has no member behind it and is not
 * sent). Hot answers are those with at least HOT_LIKES likes, at most three, most liked first.
 *
 * Recommendation rules: notes with at least one "want to drink" or comment, most (wants +
 * comments) first, newer first on ties, the note's words (else its first wine's name) as the
 * reason; winers are members with notes other than the asker, most wants received on their
 * notes first, then most notes; tags are photo tags, used on most notes first, then most
 * recently used.
 *
 * Questions of the Q&A board, today's discounts with their detail and price history, and the
 * well-known areas that pad a short area history come from seed.json.
 */
final class Store {

    /**
     * answerList drops answers with fewer likes than this, so with 3 an answer with 3 likes is hot
     * and one with 2 is not.
     */
    static final int HOT_LIKES = 3;
    /**
     * Message types queryMessages always returns; every other type (the Q&A ones) comes back only
     * when isDrunkTalk is "1".
     */
    static final Set<String> NOTE_MESSAGES = Set.of("1", "2", "3");

    /** A refused request: its code and the text the app shows. */
    static final class Fail extends Exception {
        /**
         * "1" or "2" as thrown by found, own and need; the message is the app-facing text.
         */
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * The password is kept as sent and compared with equals in login and passwordModify.
     */
    static final class Member { String id, mobile, password, nickName, gender, location, face, faceLittle; }

    static final class Note {
        String id, memberid, words, time;
        ArrayList<DynamicImage> images;
        ArrayList<WineCard> cards;
        /**
         * drinkWanted adds at index 0 and only when absent, so there are no duplicates and the
         * list reads newest first.
         */
        final List<String> wanted = new ArrayList<>(); // member ids, newest first
    }

    /**
     * cmtedMemberid and cmtedNickName stay null for a plain comment; they are set only when the
     * comment replies to a known member.
     */
    static final class Comment { String id, noteId, memberid, cmtedMemberid, cmtedNickName, text, time; }

    static final class Talk {
        String talkid, question, content, picUrl, awardPic, awardContent, awardRule;
        int onLookNum, shareNum;
        /**
         * Ids of signed-in members who opened the talk; only used to decide isNew for the top talk
         * in queryDynamicList.
         */
        final Set<String> lookers = new HashSet<>();
    }

    static final class Answer {
        String id, talkid, memberid, content, time;
        ArrayList<answerInfo> infos;
        /**
         * A set, so add returns false on a repeat and likeAnswer sends no second message;
         * insertion order is kept.
         */
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Reply { String id, answerid, memberid, content, time; }

    /**
     * seq comes from the same counter as record ids and doubles as the message's timeStamp, so
     * later messages always have larger seq.
     */
    static final class Msg { String to; long seq; Message bean; }

    /** Seeded price history of one platform link: [days ago, price] from oldest to newest. */
    static final class Prices { String currentPriceInfo; List<int[]> history; }

    private final Random random = new SecureRandom();
    /**
     * Shared by newId and message; starting at 10000 makes the first id "10001".
     */
    private long seq = 10000;
    private final Map<String, Member> members = new LinkedHashMap<>();
    /**
     * Token to member id. Tokens are never removed, so every login adds one and earlier tokens
     * stay valid.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * One pending code per mobile: a new sendVerifyCode replaces the old one, and a successful
     * register or reset removes it.
     */
    private final Map<String, String[]> codes = new HashMap<>(); // mobile -> {code type, code}
    private final Map<String, Note> notes = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Talk> talks = new LinkedHashMap<>();
    private final Map<String, Answer> answers = new LinkedHashMap<>();
    private final Map<String, Reply> replies = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<TodayDiscountInfo> discounts = new ArrayList<>();
    private final Map<String, QueryTodayDiscountDetailResponse> discountDetails = new HashMap<>();
    private final Map<String, Prices> prices = new HashMap<>();
    private final List<String> areas = new ArrayList<>();

    /**
     * seed.json is read from the class path beside Store. A discount entry is parsed twice from
     * the same JSON object, once as a list item and once as its detail response, keyed by discount
     * id.
     */
    Store() {
        Gson gson = new Gson();
        JsonObject seed = gson.fromJson(new InputStreamReader(
                Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : seed.getAsJsonArray("talks")) {
            Talk t = gson.fromJson(e, Talk.class);
            talks.put(t.talkid, t);
        }
        for (JsonElement e : seed.getAsJsonArray("discounts")) {
            TodayDiscountInfo d = gson.fromJson(e, TodayDiscountInfo.class);
            discounts.add(d);
            discountDetails.put(d.getDiscountid(), gson.fromJson(e, QueryTodayDiscountDetailResponse.class));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("prices").entrySet()) {
            prices.put(e.getKey(), gson.fromJson(e.getValue(), Prices.class));
        }
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            areas.add(e.getAsString());
        }
    }

    // ---- helpers ----

    Member member(String token) {
        // An unknown token gives tokens.get null and members.get(null) null, so callers see a
        // signed-out request.
        return token == null ? null : members.get(tokens.get(token));
    }

    /** The last verify code sent to that mobile, or null. */
    String sentCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[1];
    }

    private String newId() {
        // Pre-increment: with seq at 10000 the id is "10001", and seq is left at 10001.
        return String.valueOf(++seq);
    }

    private static String now() {
        // Local time from year to second as 14 digits; also used as the message time.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static boolean empty(String s) {
        // Whitespace-only text counts as empty, so "  " fails every emptiness check.
        return s == null || s.trim().isEmpty();
    }

    /**
     * Sets success on a fresh response; callers fill in their data afterwards.
     */
    private static <T extends BaseResponse> T ok(T r) {
        r.setResultCode("0");
        r.setDescrips("成功");
        return r;
    }

    private static Member need(Member me) throws Fail {
        // Code "2" tells the app that the action needs a signed-in member, unlike the "1" of an
        // ordinary refusal.
        if (me == null) throw new Fail("2", "请先登录");
        return me;
    }

    private static <T> T found(T t, String message) throws Fail {
        if (t == null) throw new Fail("1", message);
        return t;
    }

    private Note note(String id) throws Fail {
        return found(notes.get(id), "该动态已被删除");
    }

    private Answer answer(String id) throws Fail {
        return found(answers.get(id), "该回答已被删除");
    }

    private Talk talk(String id) throws Fail {
        return found(talks.get(id), "该话题不存在");
    }

    private static void own(String owner, Member me, String message) throws Fail {
        // owner is a stored member id and never null, so equals is called on it rather than on
        // me.id.
        if (!owner.equals(me.id)) throw new Fail("1", message);
    }

    /**
     * Pages are 1-based; a missing or non-positive size means 10 and page means 1. from is
     * computed in long so a huge page number cannot overflow. Example: 25 items, page 3, size 10
     * gives items 20 to 24; page 4 gives an empty list. The result is a copy, not a view of all.
     */
    private static <T> List<T> page(List<T> all, Integer page, Integer size) {
        int s = size == null || size < 1 ? 10 : size, p = page == null || page < 1 ? 1 : page;
        int from = (int) Math.min(all.size(), (long) (p - 1) * s);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + s)));
    }

    /**
     * Inserting each kept value at index 0 reverses the maps' insertion order, which is creation
     * order, so the newest comes first.
     */
    private static <T> List<T> newestFirst(Collection<T> values, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T t : values) if (keep.test(t)) list.add(0, t);
        return list;
    }

    private Member byMobile(String mobile) {
        // Linear scan; register refuses a second member with the same mobile, so the first match
        // is the only one.
        for (Member m : members.values()) if (m.mobile.equals(mobile)) return m;
        return null;
    }

    private Member byNickName(String nickName) {
        // Linear scan; a null argument matches nobody, since stored nicknames are never null.
        for (Member m : members.values()) if (m.nickName.equals(nickName)) return m;
        return null;
    }

    /** The member a query names: by id, else by nickname. */
    private Member target(String memberid, String nickName) throws Fail {
        // With a null or unknown memberid the lookup falls back to the nickname; if both miss, the
        // request fails with code "1".
        Member m = members.get(memberid);
        return found(m != null ? m : byNickName(nickName), "该用户不存在");
    }

    private String login(Member m) {
        // A new random token on every sign-in, mapped to the member id.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m.id);
        return token;
    }

    private void checkCode(String mobile, String type, String code) throws Fail {
        String[] sent = codes.get(mobile);
        // The type must match too, so a registration code cannot reset a password. A wrong code
        // leaves the stored one in place for another try.
        if (sent == null || !sent[0].equals(type) || !sent[1].equals(code)) throw new Fail("1", "验证码错误或已失效");
    }

    private void checkNickName(String nickName, Member self) throws Fail {
        if (empty(nickName)) throw new Fail("1", "昵称不能为空");
        Member other = byNickName(nickName);
        // The member's own current nickname is allowed. On register self is null, so any holder of
        // the name is a conflict.
        if (other != null && other != self) throw new Fail("1", "该昵称已被使用");
    }

    /**
     * Counts distinct senders, not messages: 3 unread from one member and 1 from another give 2.
     */
    private int unreadPeople(Member m) {
        Set<String> from = new HashSet<>();
        for (Msg x : msgs) if (x.to.equals(m.id) && "0".equals(x.bean.getIsRead())) from.add(x.bean.getMemberid());
        return from.size();
    }

    private List<Note> notesOf(String memberid) {
        return newestFirst(notes.values(), n -> n.memberid.equals(memberid));
    }

    private int wantsOf(Member m) {
        int n = 0;
        // Counts notes this member wants to drink, not wants received on their own notes.
        for (Note x : notes.values()) if (x.wanted.contains(m.id)) n++;
        return n;
    }

    private int commentCount(Note n) {
        int c = 0;
        for (Comment x : comments.values()) if (x.noteId.equals(n.id)) c++;
        return c;
    }

    private static String little(Note n) {
        // Null when the note has no images.
        return n.images.isEmpty() ? null : n.images.get(0).getImageLittle();
    }

    /** A note's values for a tag type (1 photo tag, 2 wine name, 3 area, 4 chateau, 5 country, 6 kind); repeats count. */
    private static List<String> values(Note n, String tagType) {
        List<String> v = new ArrayList<>();
        if ("1".equals(tagType)) {
            for (DynamicImage i : n.images)
                if (i.getImageTagList() != null) for (ImageTagInfo t : i.getImageTagList()) v.add(t.getImageTag());
        }
        for (WineCard c : n.cards) {
            switch (String.valueOf(tagType)) {
                case "2": v.add(c.getName()); break;
                case "3": v.add(c.getArea()); break;
                case "4": v.add(c.getChateau()); break;
                case "5": v.add(c.getCountry()); break;
                case "6": if (c.getWine() != null) v.addAll(c.getWine()); break;
                default: break;
            }
        }
        v.removeIf(Store::empty);
        return v;
    }

    /** The thumbnail of the note's first photo carrying the tag, else of its first photo. */
    private static String tagImage(Note n, String tag) {
        // Tag lists may be null on an image and are skipped.
        for (DynamicImage i : n.images)
            if (i.getImageTagList() != null)
                for (ImageTagInfo t : i.getImageTagList()) if (tag.equals(t.getImageTag())) return i.getImageLittle();
        return little(n);
    }

    private DynamicInfo info(Note n, Member viewer) {
        // Authors are always found, because members are never removed.
        Member a = members.get(n.memberid);
        DynamicInfo d = new DynamicInfo();
        d.setDynamicid(n.id);
        d.setMemberid(a.id);
        d.setNickName(a.nickName);
        d.setFace(a.face);
        d.setGender(a.gender);
        d.setLocation(a.location);
        // The author's total note count, recomputed by scanning all notes for each note shown.
        d.setDynamicNum(notesOf(a.id).size());
        d.setTastedList(n.cards);
        d.setShareWords(n.words);
        d.setImageList(n.images);
        List<WantedPeople> wanted = new ArrayList<>();
        for (String id : n.wanted) {
            Member w = members.get(id);
            WantedPeople p = new WantedPeople();
            p.setMemberid(w.id);
            p.setNickName(w.nickName);
            p.setFace(w.face);
            p.setGender(w.gender);
            wanted.add(p);
        }
        d.setDrinkWantedList(wanted);
        d.setWantDrinkNum(wanted.size());
        // A signed-out viewer always gets "0".
        d.setMyWantedMark(viewer != null && n.wanted.contains(viewer.id) ? "1" : "0");
        d.setCommentNum(commentCount(n));
        d.setUpdateTime(n.time);
        return d;
    }

    private List<DynamicInfo> infos(List<Note> list, Member viewer) {
        List<DynamicInfo> out = new ArrayList<>();
        for (Note n : list) out.add(info(n, viewer));
        return out;
    }

    /** Areas of a member's wine cards with how often each was tasted, most tasted first. */
    private List<Map.Entry<String, List<Note>>> areasOf(Member m) {
        // A note is added once per card with that area, so the list size counts tastings. Example:
        // one note with two cards from the same area counts 2. The sort is stable, so equal counts
        // keep first-seen order, which follows newest notes first.
        Map<String, List<Note>> byArea = new LinkedHashMap<>();
        for (Note n : notesOf(m.id))
            for (WineCard c : n.cards)
                if (!empty(c.getArea())) byArea.computeIfAbsent(c.getArea(), k -> new ArrayList<>()).add(n);
        List<Map.Entry<String, List<Note>>> list = new ArrayList<>(byArea.entrySet());
        list.sort((x, y) -> y.getValue().size() - x.getValue().size());
        return list;
    }

    /** A member's tasted areas (hasUsed "1"), padded to seven with seeded areas not tasted yet. */
    private List<AreaHistoryInfo> areaHistory(Member m) {
        List<AreaHistoryInfo> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // A null member gives only seeded areas. Tasted areas are never cut, so a member with 9
        // gets all 9. Example: 4 tasted areas are padded with the first 3 seeded areas not among
        // them; seen also skips repeated seeded names.
        if (m != null) for (Map.Entry<String, List<Note>> e : areasOf(m)) list.add(area(e.getKey(), e.getValue().size(), "1"));
        for (AreaHistoryInfo a : list) seen.add(a.getArea());
        for (String area : areas) if (list.size() < 7 && seen.add(area)) list.add(area(area, 0, "0"));
        return list;
    }

    private static AreaHistoryInfo area(String name, int tasted, String used) {
        AreaHistoryInfo a = new AreaHistoryInfo();
        a.setArea(name);
        a.setTastedNum(tasted);
        a.setHasUsed(used);
        return a;
    }

    private void message(String to, Member from, String type, String text, Note n, Talk t, Answer a) {
        // No message to oneself, and none when there is no recipient (a comment replying to
        // nobody).
        if (to == null || to.equals(from.id)) return;
        Message m = new Message();
        m.setMessageType(type);
        m.setMemberid(from.id);
        m.setNickName(from.nickName);
        m.setFace(from.face);
        m.setGender(from.gender);
        m.setMessageInfo(text);
        if (n != null) {
            m.setDynamicid(n.id);
            m.setDynamicWords(n.words);
            m.setPicUrl(little(n));
        }
        if (t != null) {
            m.setTalkid(t.talkid);
            m.setQuestion(t.question);
        }
        if (a != null) {
            m.setAnswerid(a.id);
            m.setAnswerContent(a.content);
        }
        m.setIsRead("0");
        m.setTime(now());
        Msg x = new Msg();
        x.to = to;
        x.seq = ++seq;
        x.bean = m;
        // The timeStamp the app sends back as lastQueryTime or timeStamp is this seq.
        m.setTimeStamp(String.valueOf(x.seq));
        msgs.add(x);
    }

    /**
     * Unparsable text, including null and empty, gives the fallback instead of an error.
     */
    private static long number(String s, long otherwise) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) { // also null or empty
            return otherwise;
        }
    }

    // ---- accounts ----

    SendVerifyCodeResponse sendVerifyCode(Member me, SendVerifyCodeRequest r) throws Fail {
        String mobile = r.getMobile();
        // Exactly 11 digits, nothing else.
        if (mobile == null || !mobile.matches("\\d{11}")) throw new Fail("1", "请输入正确的手机号码");
        // Any codeType other than "2", including null, is treated as registration.
        String type = "2".equals(r.getCodeType()) ? "2" : "1"; // 2: password reset, else registration
        boolean known = byMobile(mobile) != null;
        if (type.equals("2") && !known) throw new Fail("1", "该手机号尚未注册");
        if (type.equals("1") && known) throw new Fail("1", "该手机号已注册");
        // Zero-padded to six digits, so 4821 is sent as "004821".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[] {type, code});
        // The code is written to standard output instead of being texted.
        System.out.println("[SMS to " + mobile + "] 您的验证码是" + code);
        return ok(new SendVerifyCodeResponse());
    }

    UserRegisterResponse register(Member me, UserRegisterRequest r) throws Fail {
        // The code is checked before the mobile; both must pass before anything is stored.
        checkCode(r.getMobile(), "1", r.getVerifyCode());
        if (byMobile(r.getMobile()) != null) throw new Fail("1", "该手机号已注册");
        if (empty(r.getPassword())) throw new Fail("1", "密码不能为空");
        checkNickName(r.getNickName(), null);
        Member m = new Member();
        m.id = newId();
        m.mobile = r.getMobile();
        m.password = r.getPassword();
        m.nickName = r.getNickName();
        m.gender = r.getGender();
        m.location = r.getLocation();
        m.face = r.getFace();
        m.faceLittle = r.getFaceLittle();
        members.put(m.id, m);
        // Removing the code after success means it cannot be used again.
        codes.remove(m.mobile);
        UserRegisterResponse res = ok(new UserRegisterResponse());
        res.setMemberid(m.id);
        // Registration signs the new member in at once by issuing a token.
        res.setToken(login(m));
        return res;
    }

    UserLoginResponse login(Member me, UserLoginRequest r) throws Fail {
        Member m = byMobile(r.getMobile());
        // An unknown mobile and a wrong password give the same answer.
        if (m == null || !m.password.equals(r.getPassword())) throw new Fail("1", "手机号或密码错误");
        UserLoginResponse res = ok(new UserLoginResponse());
        res.setMemberid(m.id);
        res.setToken(login(m));
        res.setNickName(m.nickName);
        res.setGender(m.gender);
        res.setLocation(m.location);
        res.setFace(m.face);
        res.setUnreadPeople(unreadPeople(m));
        return res;
    }

    PasswordResetResponse passwordReset(Member me, PasswordResetRequest r) throws Fail {
        // loginName is taken as the mobile. Tokens issued before the reset stay valid.
        checkCode(r.getLoginName(), "2", r.getVerifyCode());
        Member m = found(byMobile(r.getLoginName()), "该手机号尚未注册");
        if (empty(r.getNewPassword())) throw new Fail("1", "新密码不可为空");
        m.password = r.getNewPassword();
        codes.remove(m.mobile);
        return ok(new PasswordResetResponse());
    }

    PasswordModifyResponse passwordModify(Member me, PasswordModifyRequest r) throws Fail {
        // need throws when signed out; its return value is not needed because me is used directly.
        need(me);
        if (!me.password.equals(r.getOldPassword())) throw new Fail("1", "原始密码错误");
        if (empty(r.getNewPassword())) throw new Fail("1", "新密码不可为空");
        me.password = r.getNewPassword();
        return ok(new PasswordModifyResponse());
    }

    NickNameIsValidResponse nickNameIsValid(Member me, NickNameIsValidRequest r) throws Fail {
        // Works signed out: with me null, any member holding the name makes it invalid.
        checkNickName(r.getNickName(), me);
        return ok(new NickNameIsValidResponse());
    }

    UserInfoModifyResponse userInfoModify(Member me, UserInfoModifyRequest r) throws Fail {
        need(me);
        // The nickname is checked before any field is written, so a refused name leaves the member
        // unchanged. Null fields are left as they are; an empty nickname is refused, other empty
        // fields are stored.
        if (r.getNickName() != null) checkNickName(r.getNickName(), me);
        if (r.getNickName() != null) me.nickName = r.getNickName();
        if (r.getGender() != null) me.gender = r.getGender();
        if (r.getLocation() != null) me.location = r.getLocation();
        if (r.getFace() != null) me.face = r.getFace();
        if (r.getFaceLittle() != null) me.faceLittle = r.getFaceLittle();
        return ok(new UserInfoModifyResponse());
    }

    QueryUserInfoResponse queryUserInfo(Member me, QueryUserInfoRequest r) throws Fail {
        need(me);
        QueryUserInfoResponse res = ok(new QueryUserInfoResponse());
        res.setNickName(me.nickName);
        res.setGender(me.gender);
        res.setFace(me.face);
        res.setDynamicAmount(notesOf(me.id).size());
        res.setWantDrinkAmount(wantsOf(me));
        // A count of distinct senders of unread messages, from unreadPeople.
        res.setUnreadMessages(unreadPeople(me));
        return res;
    }

    /**
     * Open to signed-out requests; the viewer only affects myWantedMark on the notes.
     */
    QueryForUserHomeResponse queryForUserHome(Member me, QueryForUserHomeRequest r) throws Fail {
        Member m = target(r.getQueryMemberid(), r.getNickName());
        QueryForUserHomeResponse res = ok(new QueryForUserHomeResponse());
        res.setMemberid(m.id);
        res.setNickName(m.nickName);
        res.setGender(m.gender);
        res.setFace(m.face);
        res.setFaceLittle(m.faceLittle);
        res.setDynamicAmount(notesOf(m.id).size());
        res.setWantDrinkAmount(wantsOf(m));
        res.setAreaHistoryList(areaHistory(m));
        // Only the first page of 10 notes, newest first.
        res.setDynamics(infos(page(notesOf(m.id), 1, 10), me));
        return res;
    }

    // ---- notes ----

    SubmitDynamicInfoResponse submitDynamic(Member me, SubmitDynamicInfoRequest r) throws Fail {
        need(me);
        // The picture count must lie within IDynamicInfoConstant's limits; a missing list counts
        // as zero pictures.
        List<NotesImageInfo> pics = r.getNotesImageList() == null ? List.of() : r.getNotesImageList();
        if (pics.size() < IDynamicInfoConstant.SubmitLimit.PIC_MIN || pics.size() > IDynamicInfoConstant.SubmitLimit.PIC_MAX)
            throw new Fail("1", "请上传" + IDynamicInfoConstant.SubmitLimit.PIC_MIN + "~" + IDynamicInfoConstant.SubmitLimit.PIC_MAX + "张图片");
        Note n = new Note();
        n.id = newId();
        n.memberid = me.id;
        n.words = r.getNotes();
        n.time = now();
        n.images = new ArrayList<>();
        for (NotesImageInfo p : pics) {
            DynamicImage i = new DynamicImage();
            i.setImageLarge(p.getImageLarge());
            i.setImageLittle(p.getImageLittle());
            i.setImageRate(p.getImageRate());
            // The request's tag list is stored as is, not copied.
            i.setImageTagList(p.getImageTagList());
            n.images.add(i);
        }
        // The cards are copied into a new list; a missing list becomes empty.
        n.cards = r.getWineCardList() == null ? new ArrayList<>() : new ArrayList<>(r.getWineCardList());
        notes.put(n.id, n);
        SubmitDynamicInfoResponse res = ok(new SubmitDynamicInfoResponse());
        res.setDynamicid(n.id);
        res.setShareWords(n.words);
        return res;
    }

    DeleteDynamicResponse deleteDynamic(Member me, DeleteDynamicRequest r) throws Fail {
        need(me);
        Note n = note(r.getDynamicid());
        own(n.memberid, me, "只能删除自己的动态");
        notes.remove(n.id);
        // Comments on the note go with it; messages that named the note stay in the message list.
        comments.values().removeIf(c -> c.noteId.equals(n.id));
        return ok(new DeleteDynamicResponse());
    }

    /** searchType: 1 all, 2 mine, 3 a member's, 4 a member's in an area, 5 one note, 6 with a photo tag. */
    QueryDynamicListResponse queryDynamicList(Member me, QueryDynamicListRequest r) throws Fail {
        String type = empty(r.getSearchType()) ? "1" : r.getSearchType();
        Predicate<Note> keep;
        switch (type) {
            case "1": keep = n -> true; break;
            // Only type 2 requires signing in; the others work signed out.
            case "2": String mine = need(me).id; keep = n -> n.memberid.equals(mine); break;
            case "3": String his = target(r.getQueryMemberid(), r.getNickName()).id; keep = n -> n.memberid.equals(his); break;
            case "4":
                String owner = target(r.getQueryMemberid(), r.getNickName()).id;
                keep = n -> n.memberid.equals(owner) && values(n, "3").contains(r.getArea());
                break;
            // note() makes a deleted or unknown id fail with its message instead of answering an
            // empty list.
            case "5": note(r.getDynamicid()); keep = n -> n.id.equals(r.getDynamicid()); break;
            case "6": keep = n -> values(n, "1").contains(r.getTagName()); break;
            default: throw new Fail("1", "查询类型错误");
        }
        List<Note> list = newestFirst(notes.values(), keep);
        QueryDynamicListResponse res = ok(new QueryDynamicListResponse());
        // total counts every match before paging.
        res.setTotal(list.size());
        res.setDynamicList(infos(page(list, r.getPage(), r.getSize()), me));
        // On the full list the top talk is the first seeded one; isNew stays "1" until the viewer
        // opens it through count with countType "1". The bean class is fully qualified because
        // another drunkTalkInfo is imported.
        if (type.equals("1") && !talks.isEmpty()) {
            Talk t = talks.values().iterator().next();
            var top = new huawei.mossel.winenotetest.bean.querydynamiclist.drunkTalkInfo();
            top.setTalkid(t.talkid);
            top.setQuestion(t.question);
            top.setOnLookNum(String.valueOf(t.onLookNum));
            top.setIsNew(me == null || !t.lookers.contains(me.id) ? "1" : "0");
            res.setTopDrunkTalk(top);
        }
        return res;
    }

    QueryAreaHistoryListResponse queryAreaHistory(Member me, QueryAreaHistoryListRequest r) {
        int tasted = 0;
        // tasted is the number of wine cards across my notes; signed out it stays 0 and only
        // seeded areas are listed.
        if (me != null) for (Note n : notesOf(me.id)) tasted += n.cards.size();
        QueryAreaHistoryListResponse res = ok(new QueryAreaHistoryListResponse());
        res.setTastedNum(tasted);
        res.setAreaHistoryList(areaHistory(me));
        return res;
    }

    QueryDrinkedAreaListResponse queryDrinkedAreas(Member me, QueryDrinkedAreaListRequest r) throws Fail {
        var list = new ArrayList<huawei.mossel.winenotetest.bean.querydrinkedarealist.AreaHistoryInfo>();
        for (Map.Entry<String, List<Note>> e : areasOf(target(r.getQueryMemberid(), r.getNickName()))) {
            var a = new huawei.mossel.winenotetest.bean.querydrinkedarealist.AreaHistoryInfo();
            a.setArea(e.getKey());
            a.setTastedNum(e.getValue().size());
            List<AreaDynamicInfo> pics = new ArrayList<>();
            // tastedNum counts cards, while the LinkedHashSet shows each note once. Example: one
            // note with two cards from an area gives tastedNum 2 and one picture.
            for (Note n : new LinkedHashSet<>(e.getValue())) {
                AreaDynamicInfo p = new AreaDynamicInfo();
                p.setDynamicid(n.id);
                p.setImageLittle(little(n));
                pics.add(p);
            }
            a.setNoteImage(pics);
            list.add(a);
        }
        QueryDrinkedAreaListResponse res = ok(new QueryDrinkedAreaListResponse());
        res.setAreaHistoryList(list);
        return res;
    }

    // ---- comments and "want to drink" ----

    SubmitCommentResponse submitComment(Member me, SubmitCommentRequest r) throws Fail {
        need(me);
        Note n = note(r.getDynamicid());
        if (empty(r.getComment())) throw new Fail("1", "内容不能为空");
        Comment c = new Comment();
        c.id = newId();
        c.noteId = n.id;
        c.memberid = me.id;
        c.text = r.getComment();
        c.time = now();
        // An unknown or missing cmtedMemberid makes it a plain comment.
        Member cmted = members.get(r.getCmtedMemberid());
        if (cmted != null) {
            c.cmtedMemberid = cmted.id;
            c.cmtedNickName = cmted.nickName;
        }
        comments.put(c.id, c);
        // A reply sends type 3 to the member replied to, and type 2 to the note's owner unless the
        // owner is that member. Example: B replies to A on C's note, so A gets 3 and C gets 2; B
        // replying to C on C's note gives C only the 3.
        message(c.cmtedMemberid, me, "3", c.text, n, null, null);
        if (!n.memberid.equals(c.cmtedMemberid)) message(n.memberid, me, "2", c.text, n, null, null);
        SubmitCommentResponse res = ok(new SubmitCommentResponse());
        res.setCommentid(c.id);
        return res;
    }

    DeleteCommentResponse deleteComment(Member me, DeleteCommentRequest r) throws Fail {
        need(me);
        Comment c = found(comments.get(r.getCommentid()), "该评论已被删除");
        // Only the commenter may delete; the note's owner may not.
        own(c.memberid, me, "只能删除自己的评论");
        comments.remove(c.id);
        return ok(new DeleteCommentResponse());
    }

    QueryCommentListResponse queryComments(Member me, QueryCommentListRequest r) throws Fail {
        Note n = note(r.getDynamicid());
        List<CommentInfo> all = new ArrayList<>();
        // Oldest first, in creation order, unlike note lists.
        for (Comment c : comments.values()) {
            if (!c.noteId.equals(n.id)) continue;
            Member a = members.get(c.memberid);
            CommentInfo i = new CommentInfo();
            i.setCommentid(c.id);
            i.setCmtMemberid(a.id);
            i.setCmtNickName(a.nickName);
            i.setCmtFace(a.face);
            i.setCmtGender(a.gender);
            i.setComment(c.text);
            i.setCmtTime(c.time);
            i.setCmtedNickName(c.cmtedNickName);
            all.add(i);
        }
        QueryCommentListResponse res = ok(new QueryCommentListResponse());
        res.setTotal(all.size());
        res.setCommentList(page(all, r.getPage(), r.getSize()));
        return res;
    }

    DrinkWantedResponse drinkWanted(Member me, DrinkWantedRequest r) throws Fail {
        need(me);
        Note n = note(r.getDynamicid());
        if ("1".equals(r.getWantType())) {
            // Wanting twice changes nothing and sends no second message; unwanting and wanting
            // again sends a new one.
            if (!n.wanted.contains(me.id)) {
                n.wanted.add(0, me.id);
                message(n.memberid, me, "1", "“想喝”你的分享", n, null, null);
            }
        } else if ("0".equals(r.getWantType())) {
            n.wanted.remove(me.id);
        } else {
            throw new Fail("1", "操作类型错误");
        }
        return ok(new DrinkWantedResponse());
    }

    // ---- recommendations and tags ----

    QueryRecommendWineNotesListResponse recommendNotes(Member me, QueryRecommendWineNotesListRequest r) {
        // Notes with neither wants nor comments are left out. The list is built newest first and
        // the sort is stable, so equal scores keep newer notes first. commentCount scans all
        // comments on each comparison.
        List<Note> list = newestFirst(notes.values(), n -> !n.wanted.isEmpty() || commentCount(n) > 0);
        list.sort((x, y) -> (y.wanted.size() + commentCount(y)) - (x.wanted.size() + commentCount(x)));
        List<RecommendWineNoteInfo> out = new ArrayList<>();
        for (Note n : page(list, r.getPage(), r.getSize())) {
            RecommendWineNoteInfo i = new RecommendWineNoteInfo();
            i.setDynamicid(n.id);
            i.setImageLittle(little(n));
            i.setImageLarge(n.images.isEmpty() ? null : n.images.get(0).getImageLarge());
            // The note's words are used unless they are blank and the note has a card; with blank
            // words and no cards the blank words are sent.
            i.setRecommendedReason(!empty(n.words) || n.cards.isEmpty() ? n.words : n.cards.get(0).getName());
            i.setWantDrinkNum(String.valueOf(n.wanted.size()));
            i.setCommentNum(String.valueOf(commentCount(n)));
            i.setReleaseTime(n.time);
            out.add(i);
        }
        QueryRecommendWineNotesListResponse res = ok(new QueryRecommendWineNotesListResponse());
        res.setRecommendWineNotesList(out);
        return res;
    }

    QueryRecommendWinersListResponse recommendWiners(Member me, QueryRecommendWinersListRequest r) {
        Map<Member, Integer> received = new LinkedHashMap<>();
        for (Note n : notes.values()) {
            Member a = members.get(n.memberid);
            // A signed-out request (me null) keeps every author. Only members with at least one
            // note appear, each summing the wants on all their notes.
            if (a != me) received.merge(a, n.wanted.size(), Integer::sum);
        }
        List<Member> list = new ArrayList<>(received.keySet());
        // Most wants received first, then most notes. The sort is stable, so full ties keep the
        // order of the members' oldest notes.
        list.sort(Comparator.comparing((Member m) -> -received.get(m)).thenComparing(m -> -notesOf(m.id).size()));
        List<RecommendWinersInfo> out = new ArrayList<>();
        for (Member m : page(list, r.getPage(), r.getSize())) {
            RecommendWinersInfo i = new RecommendWinersInfo();
            i.setMemberid(m.id);
            i.setNickName(m.nickName);
            i.setFace(m.face);
            i.setGender(m.gender);
            i.setLocation(m.location);
            // Example: 4 notes with 7 wants in total gives a reason naming 4 and 7.
            i.setRecommendReason("发布了" + notesOf(m.id).size() + "篇酒笔记，收获" + received.get(m) + "个想喝");
            List<DynamicImageInfo> pics = new ArrayList<>();
            // The member's three newest notes.
            for (Note n : page(notesOf(m.id), 1, 3)) {
                DynamicImageInfo p = new DynamicImageInfo();
                p.setDynamicid(n.id);
                p.setImageLittle(little(n));
                p.setImageLarge(n.images.isEmpty() ? null : n.images.get(0).getImageLarge());
                pics.add(p);
            }
            i.setImageList(pics);
            out.add(i);
        }
        QueryRecommendWinersListResponse res = ok(new QueryRecommendWinersListResponse());
        res.setCount(list.size());
        res.setRecommendWinersList(out);
        return res;
    }

    /** The notes carrying each value of a tag type, most recently used value first; uses counts repeats. */
    private Map<String, List<Note>> byValue(String tagType, Map<String, Integer> uses) {
        Map<String, List<Note>> by = new LinkedHashMap<>();
        // Notes are walked newest first, so each list is newest first and the map's keys come in
        // order of most recent use. uses counts repeats: a tag on two photos of one note adds 2
        // while the note is listed once.
        for (Note n : newestFirst(notes.values(), n -> true))
            for (String v : values(n, tagType)) {
                List<Note> l = by.computeIfAbsent(v, k -> new ArrayList<>());
                if (!l.contains(n)) l.add(n);
                uses.merge(v, 1, Integer::sum);
            }
        return by;
    }

    QueryRecomTagListResponse recommendTags(Member me, QueryRecomTagListRequest r) {
        Map<String, Integer> uses = new HashMap<>();
        Map<String, List<Note>> byTag = byValue("1", uses);
        List<String> tags = new ArrayList<>(byTag.keySet());
        // Stable sort by number of notes, so ties stay most recently used first.
        tags.sort((x, y) -> byTag.get(y).size() - byTag.get(x).size());
        // Paging here is by offset (searchStart), not by page number; a negative start counts as
        // 0.
        int start = r.getSearchStart() == null ? 0 : Math.max(0, r.getSearchStart());
        int size = r.getSize() == null || r.getSize() < 1 ? 10 : r.getSize();
        List<RecommendInfo> out = new ArrayList<>();
        for (String tag : tags.subList(Math.min(start, tags.size()), Math.min(tags.size(), start + size))) {
            RecommendInfo i = new RecommendInfo();
            i.setRecommendTag(tag);
            i.setTagType("1");
            i.setDynamicNum(byTag.get(tag).size());
            i.setShareNum(uses.get(tag));
            List<TagDynamicInfo> pics = new ArrayList<>();
            for (Note n : page(byTag.get(tag), 1, 3)) {
                TagDynamicInfo p = new TagDynamicInfo();
                p.setDynamicid(n.id);
                p.setImageLittle(tagImage(n, tag));
                pics.add(p);
            }
            i.setTagImageList(pics);
            out.add(i);
        }
        QueryRecomTagListResponse res = ok(new QueryRecomTagListResponse());
        res.setRecommendList(out);
        // Example: with 25 tags, start 0 and size 10 give 10; start 20 gives 30, which is not
        // below 25, so -1.
        res.setSearchNum(start + size < tags.size() ? start + size : -1); // where the next page starts, -1 at the end
        return res;
    }

    QueryRecommendTagPicListResponse tagPictures(Member me, QueryRecommendTagPicListRequest r) {
        // Any tag type works here, not only photo tags; a blank type means "1".
        String type = empty(r.getTagType()) ? "1" : r.getTagType(), tag = r.getRecommendTag();
        Map<String, Integer> uses = new HashMap<>();
        List<Note> list = byValue(type, uses).getOrDefault(tag, List.of());
        var out = new ArrayList<huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.TagDynamicInfo>();
        for (Note n : page(list, r.getPage(), r.getSize())) {
            var p = new huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.TagDynamicInfo();
            p.setDynamicid(n.id);
            p.setImageLittle(tagImage(n, tag));
            out.add(p);
        }
        QueryRecommendTagPicListResponse res = ok(new QueryRecommendTagPicListResponse());
        res.setTotal(list.size());
        res.setDynamicNum(list.size());
        // Counts repeats, so it can exceed dynamicNum.
        res.setShareNum(uses.getOrDefault(tag, 0));
        res.setTagDynamicList(out);
        return res;
    }

    /** Stored values of the tag type that contain the text, most used first. */
    SearchTagInfosResponse searchTags(Member me, SearchTagInfosRequest r) {
        // Matching ignores case; a missing search text matches every value.
        String text = r.getSearchTag() == null ? "" : r.getSearchTag().toLowerCase(Locale.ROOT);
        Map<String, Integer> uses = new HashMap<>();
        // A null or unknown tagType yields no values and so an empty answer.
        ArrayList<String> out = new ArrayList<>(byValue(r.getTagType(), uses).keySet());
        out.removeIf(v -> !v.toLowerCase(Locale.ROOT).contains(text));
        // Stable sort, so values with equal uses stay most recently used first.
        out.sort((x, y) -> uses.get(y) - uses.get(x));
        int limit = r.getLimitNum() == null || r.getLimitNum() < 1 ? 20 : r.getLimitNum();
        SearchTagInfosResponse res = ok(new SearchTagInfosResponse());
        res.setTagInfoList(new ArrayList<>(out.subList(0, Math.min(limit, out.size()))));
        return res;
    }

    // ---- the Q&A board ----

    DrunkTalkListQueryResponse talkList(Member me, DrunkTalkListQueryRequest r) {
        List<drunkTalkInfo> out = new ArrayList<>();
        // Talks keep their seed order.
        for (Talk t : page(new ArrayList<>(talks.values()), r.getPage(), r.getSize())) {
            drunkTalkInfo i = new drunkTalkInfo();
            i.setTalkid(t.talkid);
            i.setQuestion(t.question);
            i.setPicUrl(t.picUrl);
            i.setOnLookNum(String.valueOf(t.onLookNum));
            out.add(i);
        }
        DrunkTalkListQueryResponse res = ok(new DrunkTalkListQueryResponse());
        res.setTotal(talks.size());
        res.setDrunkTalkInfoList(out);
        return res;
    }

    DrunkTalkDetailQueryResponse talkDetail(Member me, DrunkTalkDetailQueryRequest r) throws Fail {
        Talk t = talk(r.getTalkid());
        DrunkTalkDetailQueryResponse res = ok(new DrunkTalkDetailQueryResponse());
        res.setQuestion(t.question);
        res.setContent(t.content);
        res.setAwardPic(t.awardPic);
        res.setAwardContent(t.awardContent);
        res.setAwardRule(t.awardRule);
        res.setOnLookNum(String.valueOf(t.onLookNum));
        return res;
    }

    /** countType 1: someone opened the question (looked on), 2: someone shared it. */
    CountResponse count(Member me, CountRequest r) throws Fail {
        Talk t = talk(r.getCountid());
        if ("1".equals(r.getCountType())) {
            // Every open counts, repeats included; lookers records only signed-in members.
            t.onLookNum++;
            if (me != null) t.lookers.add(me.id);
        } else if ("2".equals(r.getCountType())) {
            t.shareNum++;
        } else {
            throw new Fail("1", "统计类型错误");
        }
        return ok(new CountResponse());
    }

    private answer answerBean(Answer a, Member viewer) {
        Member m = members.get(a.memberid);
        answer b = new answer();
        b.setAnswerid(a.id);
        b.setMemberid(m.id);
        b.setNickname(m.nickName);
        b.setFace(m.face);
        b.setGender(m.gender);
        b.setContent(a.content);
        b.setAnswerTime(a.time);
        b.setIsLiked(viewer != null && a.likes.contains(viewer.id) ? "1" : "0");
        b.setLikeNum(a.likes.size());
        int n = 0;
        // Replies are counted by scanning all replies for each answer.
        for (Reply x : replies.values()) if (x.answerid.equals(a.id)) n++;
        b.setRepliesNum(n);
        return b;
    }

    AnswerListQueryResponse answerList(Member me, AnswerListQueryRequest r) throws Fail {
        Talk t = talk(r.getTalkid());
        // Newest first; total is counted before paging.
        List<Answer> list = newestFirst(answers.values(), a -> a.talkid.equals(t.talkid));
        // Hot answers are drawn from all of the talk's answers, not only the current page. Their
        // sort is stable, so ties stay newest first.
        List<Answer> hot = new ArrayList<>(list);
        hot.removeIf(a -> a.likes.size() < HOT_LIKES);
        hot.sort((x, y) -> y.likes.size() - x.likes.size());
        List<answer> all = new ArrayList<>(), top = new ArrayList<>();
        for (Answer a : page(list, r.getPage(), r.getSize())) all.add(answerBean(a, me));
        for (Answer a : page(hot, 1, 3)) top.add(answerBean(a, me));
        AnswerListQueryResponse res = ok(new AnswerListQueryResponse());
        res.setTotal(list.size());
        res.setAnswerList(all);
        res.setHotAnswerList(top);
        return res;
    }

    AnswerDetailQueryResponse answerDetail(Member me, AnswerDetailQueryRequest r) throws Fail {
        Answer a = answer(r.getAnswerid());
        Member m = members.get(a.memberid);
        AnswerDetailQueryResponse res = ok(new AnswerDetailQueryResponse());
        res.setTalkid(a.talkid);
        // The talk is always found: editAnswer checked it on creation and talks are never removed.
        res.setQuestion(talks.get(a.talkid).question);
        res.setMemberid(m.id);
        res.setNickname(m.nickName);
        res.setFace(m.face);
        res.setGender(m.gender);
        res.setAnswerTime(a.time);
        res.setIsLiked(me != null && a.likes.contains(me.id) ? "1" : "0");
        res.setAnswerInfos(a.infos);
        return res;
    }

    /** A new answer when answerid is empty, else an edit of one's own answer. */
    EditAnswerResponse editAnswer(Member me, EditAnswerRequest r) throws Fail {
        need(me);
        ArrayList<answerInfo> infos = r.getAnswerInfos() == null ? new ArrayList<>() : r.getAnswerInfos();
        StringBuilder text = new StringBuilder(); // the summary the answer list shows: words, and [图片] for a picture
        for (answerInfo i : infos) {
            // Example: a word "Nice" followed by a picture gives "Nice[图片]". A picture alone
            // passes the empty check, while blank words alone fail it.
            if ("1".equals(i.getType()) && i.getWord() != null) text.append(i.getWord());
            else if ("2".equals(i.getType())) text.append("[图片]");
        }
        if (empty(text.toString())) throw new Fail("1", "回答内容不能为空");
        Answer a;
        if (empty(r.getAnswerid())) {
            Talk t = talk(r.getTalkid());
            a = new Answer();
            a.id = newId();
            a.talkid = t.talkid;
            a.memberid = me.id;
            a.time = now();
            answers.put(a.id, a);
        } else {
            a = answer(r.getAnswerid());
            own(a.memberid, me, "只能编辑自己的回答");
        }
        a.infos = infos;
        a.content = text.toString();
        EditAnswerResponse res = ok(new EditAnswerResponse());
        res.setAnswerid(a.id);
        return res;
    }

    DeleteAnswerResponse deleteAnswer(Member me, DeleteAnswerRequest r) throws Fail {
        need(me);
        Answer a = answer(r.getAnswerid());
        own(a.memberid, me, "只能删除自己的回答");
        answers.remove(a.id);
        // Replies go with the answer; its likes are held in the answer and go too.
        replies.values().removeIf(x -> x.answerid.equals(a.id));
        return ok(new DeleteAnswerResponse());
    }

    LikeAnswerResponse likeAnswer(Member me, LikeAnswerRequest r) throws Fail {
        need(me);
        Answer a = answer(r.getAnswerid());
        if ("1".equals(r.getLikeType())) {
            // A message only when the like is new, because add returns false for a repeat.
            if (a.likes.add(me.id)) message(a.memberid, me, "5", "‘赞’你的回答", null, talks.get(a.talkid), a);
        } else if ("0".equals(r.getLikeType())) {
            a.likes.remove(me.id);
        } else {
            throw new Fail("1", "操作类型错误");
        }
        return ok(new LikeAnswerResponse());
    }

    ReplyAnswerResponse replyAnswer(Member me, ReplyAnswerRequest r) throws Fail {
        need(me);
        Answer a = answer(r.getAnswerid());
        if (empty(r.getContent())) throw new Fail("1", "内容不能为空");
        Reply x = new Reply();
        x.id = newId();
        x.answerid = a.id;
        x.memberid = me.id;
        x.content = r.getContent();
        x.time = now();
        replies.put(x.id, x);
        message(a.memberid, me, "6", x.content, null, talks.get(a.talkid), a);
        ReplyAnswerResponse res = ok(new ReplyAnswerResponse());
        res.setReplyid(x.id);
        return res;
    }

    ReplyListQueryResponse replyList(Member me, ReplyListQueryRequest r) throws Fail {
        Answer a = answer(r.getAnswerid());
        List<reply> all = new ArrayList<>();
        // Oldest first, in creation order.
        for (Reply x : replies.values()) {
            if (!x.answerid.equals(a.id)) continue;
            Member m = members.get(x.memberid);
            reply b = new reply();
            b.setReplyid(x.id);
            b.setMemberid(m.id);
            b.setNickname(m.nickName);
            b.setFace(m.face);
            b.setGender(m.gender);
            b.setContent(x.content);
            b.setReplyTime(x.time);
            all.add(b);
        }
        ReplyListQueryResponse res = ok(new ReplyListQueryResponse());
        res.setTotal(all.size());
        res.setReplyList(page(all, r.getPage(), r.getSize()));
        return res;
    }

    DeleteReplyResponse deleteReply(Member me, DeleteReplyRequest r) throws Fail {
        need(me);
        Reply x = found(replies.get(r.getReplyid()), "该回复已被删除");
        own(x.memberid, me, "只能删除自己的回复");
        replies.remove(x.id);
        return ok(new DeleteReplyResponse());
    }

    // ---- messages ----

    /** Messages to me after lastQueryTime (a timeStamp); Q&A messages (4-6) only when isDrunkTalk is "1". */
    QueryMessagesResponse queryMessages(Member me, QueryMessagesRequest r) throws Fail {
        need(me);
        // An unparsable or missing lastQueryTime gives 0 and so every message. Read messages come
        // back too, newest first.
        long since = number(r.getLastQueryTime(), 0);
        boolean talk = "1".equals(r.getIsDrunkTalk());
        List<Message> out = new ArrayList<>();
        for (Msg x : msgs)
            if (x.to.equals(me.id) && x.seq > since && (talk || NOTE_MESSAGES.contains(x.bean.getMessageType()))) out.add(0, x.bean);
        QueryMessagesResponse res = ok(new QueryMessagesResponse());
        // The current counter, so passing it back next time returns only messages created after
        // this call.
        res.setQueryTime(String.valueOf(seq));
        res.setMessages(out);
        return res;
    }

    /** Marks my messages from messageMemberid (empty: from anyone) up to timeStamp (empty: all) read. */
    SetMessageStatusResponse setMessageStatus(Member me, SetMessageStatusRequest r) throws Fail {
        need(me);
        // An unparsable or missing timeStamp marks all matching messages read.
        long upTo = number(r.getTimeStamp(), Long.MAX_VALUE);
        for (Msg x : msgs)
            if (x.to.equals(me.id) && x.seq <= upTo && (empty(r.getMessageMemberid()) || r.getMessageMemberid().equals(x.bean.getMemberid())))
                x.bean.setIsRead("1");
        return ok(new SetMessageStatusResponse());
    }

    // ---- today's discounts (seeded) ----

    QueryTodayDiscountListResponse discountList(Member me, QueryTodayDiscountListRequest r) {
        QueryTodayDiscountListResponse res = ok(new QueryTodayDiscountListResponse());
        res.setCount(discounts.size());
        res.setTodayDiscountList(page(discounts, r.getPage(), r.getSize()));
        return res;
    }

    QueryTodayDiscountDetailResponse discountDetail(Member me, QueryTodayDiscountDetailRequest r) throws Fail {
        // Answers the stored detail object itself, setting its result fields each time.
        return ok(found(discountDetails.get(r.getDiscountid()), "该优惠已结束"));
    }

    /** The seeded history, dated back from today; the current period ends "99999999". */
    QueryHistoryPriceResponse historyPrice(Member me, QueryHistoryPriceRequest r) throws Fail {
        // The discount must exist, but prices are looked up by platform link id alone.
        found(discountDetails.get(r.getDiscountid()), "该优惠已结束");
        Prices p = found(prices.get(r.getPlatformLinkid()), "暂无历史价格");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        List<HistoryPriceInfo> list = new ArrayList<>();
        for (int i = 0; i < p.history.size(); i++) {
            HistoryPriceInfo h = new HistoryPriceInfo();
            h.setPrice(p.history.get(i)[1]);
            // The multiplication is in long. Example: history [[30, a], [10, b]] gives a from 30
            // days ago to 11 days ago, then b from 10 days ago to "99999999".
            h.setFromDate(day.format(new Date(System.currentTimeMillis() - p.history.get(i)[0] * 86400000L)));
            h.setEndDate(i + 1 < p.history.size()
                    ? day.format(new Date(System.currentTimeMillis() - (p.history.get(i + 1)[0] + 1) * 86400000L)) : "99999999");
            list.add(h);
        }
        QueryHistoryPriceResponse res = ok(new QueryHistoryPriceResponse());
        res.setCurrentPriceInfo(p.currentPriceInfo);
        res.setHistoryPriceList(list);
        res.setCount(list.size());
        return res;
    }
}
