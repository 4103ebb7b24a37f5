// Stand-in for the app's own backend (and the speech services), for local runs and tests: its data set and the bot.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A few users, two levels with their topics (three steps and three components each) and a short
 * dialogue per step, plus what the server is told while it runs (study logs, chat logs, uploads).
 */
final class BackendData {
    static final String[] SCORE_CODES = {"sl", "fk", "cr", "sv", "pa"};
    private static final List<String> RUDE = Arrays.asList("stupid", "idiot", "damn", "shut");
    private static final String YOUR_TURN = "Now you say it.";

    record Turn(String bot, List<String> keywords, String good, String other) {}

    record Topic(String code, String title, int gSeq, int startOffsetDays, List<Turn> repeat, String askFirst,
                 String answerFirst, List<Turn> qna, List<Turn> free) {
        List<Turn> turns(int step) { return step == 1 ? repeat : step == 2 ? qna : free; }
        int stepId(int step) { return gSeq * 10 + step; }
    }

    record Level(String lvCd, String lvNm, String lvGrp, int semId, String semEngNm, int topCorsId, String trackTitle,
                 String trackTypecode, String trackTypeCode, boolean alpha, boolean ivy, String program, int allOpen,
                 List<Topic> topics) {}

    static final class User {
        final String loginId, password, memberId, name, nickname;
        final List<String> levels;
        User(String loginId, String password, String memberId, String name, String nickname, List<String> levels) {
            this.loginId = loginId; this.password = password; this.memberId = memberId;
            this.name = name; this.nickname = nickname; this.levels = levels;
        }
    }

    record ChatLog(String id, String student, String session, String topic, int step, String utterance, float[] scores) {}

    record Submission(String memberId, long comId, int score, String grade, int star, int seq, String date, String file) {}

    final Map<String, User> users = new java.util.concurrent.ConcurrentHashMap<>();
    final Map<String, Level> levels = new java.util.LinkedHashMap<>();
    final List<ChatLog> chatLogs = new CopyOnWriteArrayList<>();
    final List<Submission> submissions = new CopyOnWriteArrayList<>();
    final List<JsonObject> studyLogs = new CopyOnWriteArrayList<>();

    BackendData() {
        Topic food = topic("FOOD01", "My Favourite Food", 11, -10,
                new String[]{"I like pizza very much.", "My favourite fruit is an apple.", "I eat rice for dinner."},
                "What is your favourite food?|I like pizza very much.",
                new String[]{"What food do you like?|pizza,rice,noodles,chicken,apple,bread,kimchi|Yum! {kw} is tasty.|I see. I like pizza myself.",
                        "What do you eat for breakfast?|bread,egg,eggs,milk,rice,cereal,toast|{kw} is a good start to the day.|Breakfast is important.",
                        "Can you cook?|yes,no,cook,little,eggs,ramen|Thanks for telling me about cooking.|Cooking is fun to learn."},
                new String[]{"Tell me about a meal with your family.|family,mom,dad,dinner,lunch,restaurant,grandma|A meal with your {kw} sounds lovely.|That sounds nice.",
                        "What would you like to eat tomorrow?|pizza,rice,noodles,chicken,soup,cake,burger|{kw} tomorrow? Good choice!|I hope you eat something yummy."});
        Topic hobby = topic("HOBBY01", "Hobbies", 12, -3,
                new String[]{"I play soccer after school.", "My hobby is drawing pictures.", "I read books on weekends."},
                "What is your hobby?|My hobby is drawing pictures.",
                new String[]{"What do you do after school?|soccer,read,games,piano,draw,study,swim|Oh, {kw}! That is fun.|That sounds busy.",
                        "Who do you play with?|friend,friends,brother,sister,alone,dad,mom|Playing with your {kw} is great.|Nice.",
                        "How often do you do it?|every,day,week,weekend,sometimes,often|{kw}? You must be good at it.|Practice makes perfect."},
                new String[]{"What new hobby would you like to try?|guitar,dance,tennis,cooking,painting,camping|{kw} is a great hobby to try.|Trying new things is fun.",
                        "Why do you like your hobby?|fun,relax,happy,exciting,friends,healthy|Being {kw} is a good reason.|Good reason!"});
        Topic travel = topic("TRAVEL01", "A Trip Abroad", 21, -14,
                new String[]{"I want to visit London next summer.", "We took a plane to Tokyo.", "Where is the train station?"},
                "Where did you travel last year?|I went to Tokyo by plane.",
                new String[]{"Which country do you want to visit?|london,japan,france,america,china,canada,england,italy|{kw} is a wonderful place.|Every country is interesting.",
                        "How will you get there?|plane,train,ship,boat,car,bus|Travelling by {kw} is exciting.|Have a safe trip.",
                        "What will you pack?|clothes,camera,passport,bag,shoes,book|Don't forget your {kw}!|Pack light."},
                new String[]{"Tell me about your best trip.|beach,mountain,museum,family,hotel,sea|The {kw} sounds amazing.|What a trip!",
                        "What food did you try there?|sushi,pasta,pizza,noodles,bread,curry|{kw}? Delicious.|Trying new food is part of travel."});
        Topic weather = topic("WEATHER01", "Weather Talk", 22, -2,
                new String[]{"It is sunny today.", "It will rain tomorrow.", "I like snowy days."},
                "What is the weather like today?|It is sunny and warm today.",
                new String[]{"How is the weather today?|sunny,rainy,cloudy,windy,snowy,cold,hot,warm|A {kw} day, I see.|Thanks for the weather report.",
                        "What do you do on rainy days?|read,movie,games,home,sleep,draw|{kw} on a rainy day is cozy.|Rainy days are calm.",
                        "Which season do you like?|spring,summer,fall,autumn,winter|{kw} is a lovely season.|Every season is special."},
                new String[]{"What do you wear when it is cold?|coat,jacket,gloves,hat,scarf,boots|A warm {kw} is a good idea.|Stay warm.",
                        "Tell me about a snowy day.|snowman,snow,sled,cold,fun,white|{kw}! That sounds fun.|Snow is beautiful."});
        Topic school = topic("SCHOOL01", "My School", 23, 7,
                new String[]{"My school is near my house.", "I have six classes today.", "My teacher is very kind."},
                "What is your favourite subject?|I like music best.",
                new String[]{"What is your favourite subject?|math,english,science,music,art,history|{kw} is a great subject.|Every subject helps you.",
                        "How do you go to school?|walk,bus,bike,car,subway|Going by {kw} is nice.|Be safe on the way.",
                        "What do you do at lunch time?|eat,play,talk,read,friends|{kw} at lunch is fun.|Lunch is a good break."},
                new String[]{"Tell me about your best friend at school.|kind,funny,tall,smart,friend|Your friend sounds {kw}.|Friends are precious.",
                        "What would you change at your school?|library,garden,lunch,playground,gym|A better {kw} would be great.|Interesting idea."});
        levels.put("SEED1", new Level("SEED1", "Seed 1", "SEED", 2401, "2024 Spring", 301, "Talk Seed", "TS", "",
                false, true, "SEED", 0, List.of(food, hobby)));
        levels.put("SPROUT1", new Level("SPROUT1", "Sprout 1", "SPROUT", 2402, "2024 Summer", 302, "Talk Sprout", "TP", "ALPHA",
                true, true, "SPROUT", 0, List.of(travel, weather, school)));
        addUser("student1", "pass1234", "Mina Kim", "Mina", "SEED1");
        addUser("student2", "abcd5678", "Joon Park", "Joon", "SEED1");
        users.get("student2").levels.add("SPROUT1");
    }

    private static Topic topic(String code, String title, int gSeq, int offset, String[] repeat, String askFirst, String[] qna, String[] free) {
        List<Turn> r = new ArrayList<>();
        for (String s : repeat) r.add(new Turn(s, words(s), "Great job!", "Let's try that once more."));
        String[] ask = askFirst.split("\\|");
        return new Topic(code, title, gSeq, offset, r, ask[0], ask[1], turns(qna), turns(free));
    }

    private static List<Turn> turns(String[] specs) {
        List<Turn> out = new ArrayList<>();
        for (String s : specs) {
            String[] p = s.split("\\|");
            out.add(new Turn(p[0], Arrays.asList(p[1].split(",")), p[2], p[3]));
        }
        return out;
    }

    User addUser(String id, String password, String name, String nickname, String levelCode) {
        if (!levels.containsKey(levelCode)) throw new IllegalArgumentException("unknown level " + levelCode + ", known: " + levels.keySet());
        User u = new User(id, password, String.valueOf(1001 + users.size()), name, nickname, new ArrayList<>(List.of(levelCode)));
        users.put(id, u);
        return u;
    }

    User byMember(String memberId) {
        for (User u : users.values()) if (u.memberId.equals(memberId)) return u;
        return null;
    }

    Topic topic(String code) {
        for (Level l : levels.values()) for (Topic t : l.topics()) if (t.code().equalsIgnoreCase(code.trim())) return t;
        return null;
    }

    Level levelOf(Topic topic) {
        for (Level l : levels.values()) if (l.topics().contains(topic)) return l;
        return null;
    }

    Topic topicByStep(int treeId) {
        for (Level l : levels.values()) for (Topic t : l.topics()) if (t.gSeq() == treeId / 10) return t;
        return null;
    }

    static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^a-z0-9']+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    /**
     * The bot's answer. The turn travels in comment ids ("treeId.turn.tries"), so the answer
     * follows from the step's dialogue, the previous bot comment and the learner's utterance.
     * Step 1 asks the learner to repeat each sentence, its "key" line. On a SEED level a reaction
     * ("change") comes before it, and a retry (less than half of its words said, at most twice)
     * repeats it as a plain line, which is no new sentence; on the other levels a plain line comes
     * before it and a turn change to the learner ("change") after it. Steps 2 and 3 react to a
     * keyword of the utterance and ask the next question, offering answers to it (next_options).
     * The answer after the step's last turn is finished.
     */
    JsonObject bot(int treeId, String prevCid, String utterance, String scorePa, String student, String session, boolean start) {
        Topic t = topicByStep(treeId);
        int step = treeId % 10;
        if (t == null || step < 1 || step > 3) return null;
        boolean low = levelOf(t).lvCd().toUpperCase(Locale.ROOT).contains("SEED");
        List<Turn> turns = t.turns(step);
        JsonArray multi = new JsonArray();
        JsonObject res = obj("next_options", new JsonArray(), "image", "", "extra_response", "", "is_profanity", "false", "is_finished", "false");
        if (utterance == null) {                         // bot speaks first
            if (step == 1) multi.add(multi("Let's practise some sentences about " + t.title().toLowerCase(Locale.ROOT) + ". Listen and repeat.", treeId + ".0.0", low ? "change" : ""));
            if (step == 1) multi.add(multi(turns.get(0).bot(), treeId + ".0.0", "key"));
            if (step == 1 && !low) multi.add(multi(YOUR_TURN, treeId + ".0.0", "change"));
            res.add("bot_response", msg(treeId + ".0.0", turns.get(0).bot()));
            if (step > 1) res.add("next_options", options(turns.get(0), treeId + ".0.0"));
            res.add("multiturn_response", multi);
            res.add("chatlog", chatlog(null));
            return res;
        }
        int turn = 0, tries = 0;
        String[] cid = prevCid == null ? new String[0] : prevCid.split("\\.");
        try {
            if (cid.length >= 2 && Integer.parseInt(cid[0]) == treeId) turn = Integer.parseInt(cid[1]);
            if (cid.length >= 3) tries = Integer.parseInt(cid[2]);
        } catch (NumberFormatException ignored) {
        }
        List<String> said = words(utterance);
        ChatLog log;
        if (said.stream().anyMatch(RUDE::contains)) {
            res.addProperty("is_profanity", "true");
            res.add("bot_response", msg(treeId + "." + turn + "." + tries, "Let's use kind words. " + turns.get(Math.min(turn, turns.size() - 1)).bot()));
            res.add("multiturn_response", multi);
            res.add("chatlog", chatlog(null));
            return res;
        }
        String text;
        int next;
        if (start) {                                     // learner speaks first: answer their question (or react), then ask the first question
            String kw = keyword(said, t);
            log = log(student, session, t, step, utterance, said, kw != null ? 1f : 0.4f, scorePa);
            boolean asked = said.containsAll(words(t.askFirst()));
            text = (asked ? t.answerFirst() + " " : kw != null ? "You said " + kw + ". Nice! " : "Thanks for starting. ") + turns.get(0).bot();
            next = 0;
            res.add("next_options", options(turns.get(0), treeId + ".0.0"));
        } else {
            Turn cur = turns.get(Math.min(turn, turns.size() - 1));
            float match;
            String kw = null;
            if (step == 1) {
                long hit = cur.keywords().stream().filter(said::contains).count();
                match = cur.keywords().isEmpty() ? 0 : (float) hit / cur.keywords().size();
            } else {
                for (String w : said) if (cur.keywords().contains(w)) { kw = w; break; }
                match = kw != null ? 1f : 0.4f;
            }
            log = log(student, session, t, step, utterance, said, match, scorePa);
            if (step == 1 && low && match < 0.5f && tries < 2) {
                res.add("bot_response", msg(treeId + "." + turn + "." + (tries + 1), cur.bot()));
                multi.add(multi(cur.other(), treeId + "." + turn + "." + (tries + 1), "change"));
                multi.add(multi(cur.bot(), treeId + "." + turn + "." + (tries + 1), ""));
                res.add("multiturn_response", multi);
                res.add("chatlog", chatlog(log));
                return res;
            }
            String react = kw != null ? cur.good().replace("{kw}", cap(kw)) : step == 1 ? (match >= 0.5f ? cur.good() : "Good try.") : cur.other();
            next = turn + 1;
            if (next >= turns.size()) {
                res.addProperty("is_finished", "true");
                res.add("bot_response", msg(treeId + "." + next + ".0", react + " Well done! You finished this step."));
                res.add("multiturn_response", multi);
                res.add("chatlog", chatlog(log));
                return res;
            }
            if (step == 1) {
                multi.add(multi(react, treeId + "." + next + ".0", low ? "change" : ""));
                multi.add(multi(turns.get(next).bot(), treeId + "." + next + ".0", "key"));
                if (!low) multi.add(multi(YOUR_TURN, treeId + "." + next + ".0", "change"));
                text = turns.get(next).bot();
            } else {
                text = react + " " + turns.get(next).bot();
                res.add("next_options", options(turns.get(next), treeId + "." + next + ".0"));
            }
        }
        res.add("bot_response", msg(treeId + "." + next + ".0", text));
        res.add("multiturn_response", multi);
        res.add("chatlog", chatlog(log));
        return res;
    }

    /** Answers the learner may give to a question (its first two keywords), offered as hints. */
    private static JsonArray options(Turn turn, String cid) {
        JsonArray out = new JsonArray();
        for (String kw : turn.keywords().subList(0, Math.min(2, turn.keywords().size()))) out.add(msg(cid, cap(kw) + "."));
        return out;
    }

    private static String cap(String w) { return Character.toUpperCase(w.charAt(0)) + w.substring(1); }

    private static String keyword(List<String> said, Topic t) {
        for (int s = 2; s <= 3; s++) for (Turn turn : t.turns(s)) for (String w : said) if (turn.keywords().contains(w)) return w;
        return null;
    }

    /** Scores 0..100 of one utterance: sentence length, keyword fit, known words, vocabulary range, pronunciation. */
    private ChatLog log(String student, String session, Topic t, int step, String utterance, List<String> said, float match, String scorePa) {
        float[] s = new float[5];
        if (!said.isEmpty()) {
            List<String> known = new ArrayList<>(List.of("i", "a", "an", "the", "is", "am", "are", "my", "you", "it", "to", "and", "like", "with", "in", "on", "do", "we", "yes", "no", "very", "much"));
            for (int k = 1; k <= 3; k++) for (Turn turn : t.turns(k)) { known.addAll(words(turn.bot())); known.addAll(turn.keywords()); }
            s[0] = Math.min(100, 20 + said.size() * 12);
            s[1] = Math.round(match * 100);
            s[2] = Math.round(100f * said.stream().filter(known::contains).count() / said.size());
            s[3] = Math.round(100f * said.stream().distinct().count() / said.size());
            float pa;
            try { pa = Float.parseFloat(scorePa); } catch (Exception e) { pa = 0; }
            s[4] = pa > 0 ? Math.min(100, pa) : Math.round(60 + 40 * match);
        }
        ChatLog log = new ChatLog("CL" + (chatLogs.size() + 1), student == null ? "" : student, session == null ? "" : session,
                t.code(), step, utterance, s);
        chatLogs.add(log);
        return log;
    }

    private static JsonObject chatlog(ChatLog log) {
        JsonObject o = new JsonObject();
        o.addProperty("id", log == null ? "" : log.id());
        for (int i = 0; i < 5; i++) o.addProperty("score_" + SCORE_CODES[i], log == null ? 0f : log.scores()[i]);
        return o;
    }

    private static JsonObject msg(String cid, String text) { return obj("comment_id", cid, "text", text, "image", ""); }

    private static JsonObject multi(String text, String cid, String act) {
        return obj("comment_id", cid, "text", text, "image", "", "speaker_id", "Ivy", "step1_act", act);
    }

    /** Averages, distributions and vocabulary of a learner's session against everyone's logs of the topic. */
    JsonObject analysis(String student, String topicCode, String session) {
        List<ChatLog> all = new ArrayList<>(), mine = new ArrayList<>(), mineTopic = new ArrayList<>();
        for (ChatLog l : chatLogs) {
            if (!l.topic().equalsIgnoreCase(topicCode) || l.utterance().isBlank()) continue;
            all.add(l);
            if (l.student().equals(student)) mineTopic.add(l);
            if (l.student().equals(student) && l.session().equals(session)) mine.add(l);
        }
        if (mine.isEmpty()) mine = mineTopic;
        JsonObject res = new JsonObject(), avg = new JsonObject(), dist = new JsonObject(), voc = new JsonObject();
        avg.add("user", averages(mine));
        avg.add("all", averages(all));
        dist.add("user", histograms(mine));
        dist.add("all", histograms(all));
        List<String> words = new ArrayList<>();
        for (ChatLog l : mine) words.addAll(words(l.utterance()));
        voc.add("all", vocabulary(words));
        voc.add("unique", vocabulary(words.stream().distinct().toList()));
        res.add("average", avg);
        res.add("distribution", dist);
        res.add("vocabulary", voc);
        return res;
    }

    static float average(List<ChatLog> logs, int code) {
        return logs.isEmpty() ? 0 : (float) logs.stream().mapToDouble(l -> l.scores()[code]).average().orElse(0);
    }

    private static JsonArray averages(List<ChatLog> logs) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < 5; i++) {
            a.add(obj("code", SCORE_CODES[i], "value", Math.round(average(logs, i) * 10) / 10f));
        }
        return a;
    }

    private static JsonArray histograms(List<ChatLog> logs) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < 5; i++) {
            int[] bins = new int[5];
            for (ChatLog l : logs) bins[Math.min(4, (int) (l.scores()[i] / 20))]++;
            JsonArray density = new JsonArray(), edges = new JsonArray();
            for (int b = 0; b < 5; b++) density.add(logs.isEmpty() ? 0f : bins[b] / (logs.size() * 20f));
            for (int b = 0; b <= 5; b++) edges.add(b * 20f);
            a.add(obj("code", SCORE_CODES[i], "value", obj("density", density, "bin_edges", edges)));
        }
        return a;
    }

    /** Words by length: level_1 up to 3 letters, one level more per letter, level_5 from 7; words with digits are level_extra. */
    private static JsonObject vocabulary(List<String> words) {
        JsonObject o = new JsonObject();
        JsonArray[] lv = new JsonArray[6];
        for (int i = 0; i < 6; i++) lv[i] = new JsonArray();
        for (String w : words) lv[w.matches(".*\\d.*") ? 5 : Math.min(4, Math.max(0, w.length() - 3))].add(w);
        for (int i = 0; i < 5; i++) o.add("level_" + (i + 1), lv[i]);
        o.add("level_extra", lv[5]);
        return o;
    }

    /** A JSON object from key, value pairs (strings, numbers, booleans or JSON). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) o.add(k, e);
            else if (v instanceof Number n) o.addProperty(k, n);
            else if (v instanceof Boolean b) o.addProperty(k, b);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static String grade(float score) {
        return score >= 90 ? "A+" : score >= 80 ? "A" : score >= 70 ? "B" : score >= 60 ? "C" : "D";
    }

    static int star(float score) {
        return score >= 90 ? 5 : score >= 80 ? 4 : score >= 70 ? 3 : score >= 60 ? 2 : 1;
    }
}
