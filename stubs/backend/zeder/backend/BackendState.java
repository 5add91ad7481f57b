// Part of the replacement of the app's REST backend (see ReplacementBackend.java): the server's
// state, held in memory and seeded with a few users, instructions, locations, messages, a rating,
// data-review steps, documentation-photo slots and publications. Every answer is built from it.
package zeder.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.rating.RatingEntity;
import es.lorroto.android.zederapp.data.entity.rating.RatingQuestionEntity;
import es.lorroto.android.zederapp.data.entity.worker.step.StepEntity;
import es.lorroto.android.zederapp.data.model.ConfirmationStatus;
import es.lorroto.android.zederapp.data.model.EntityType;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendState {

    /** A worker account as the server keeps it. */
    public static class User {
        public final long sasi;
        public final String fullName;
        public String password;
        public boolean passwordResetByServer;
        public boolean reviewProcessComplete;
        public Integer remainingSkipDays;
        public final List<String> rights;
        public final List<Integer> instructionTypes;
        public int failedLogins;
        public final List<JsonObject> inbox = new ArrayList<>();
        public final List<JsonObject> photoSlots = new ArrayList<>();
        public final List<Integer> acceptedSteps = new ArrayList<>();
        public String deviceToken;
        public String registrationId;

        User(long sasi, String fullName, String password, List<String> rights, List<Integer> instructionTypes) {
            this.sasi = sasi;
            this.fullName = fullName;
            this.password = password;
            this.rights = rights;
            this.instructionTypes = instructionTypes;
            this.reviewProcessComplete = true;
            this.remainingSkipDays = 5;
        }

        public boolean isLocked() {
            return failedLogins >= MAX_FAILED_LOGINS;
        }
    }

    public static final int MAX_FAILED_LOGINS = 3;

    private final Gson gson = new Gson();
    private final String publicRoot;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final List<JsonObject> instructionTypes = new ArrayList<>();
    /** Instructions and locations: owner, workerList and the owner's own dateConfirmed. */
    private final List<JsonObject> instructions = new ArrayList<>();
    private final List<JsonObject> locations = new ArrayList<>();
    private final Map<String, JsonObject> ratings = new HashMap<>();
    private final Map<String, JsonArray> ratingAnswers = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    /** Media uploaded for an instruction guid before the instruction itself arrived. */
    private final Map<String, List<JsonObject>> pendingPictures = new HashMap<>();
    private final List<JsonObject> publications = new ArrayList<>();
    private final List<JsonObject> reviewSteps = new ArrayList<>();
    private int nextId = 1;

    BackendState(String publicRoot) {
        this.publicRoot = publicRoot;
        seed();
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        addUser(new User(1001, "Ana Instructor", "Instr123", Arrays.asList("CreateInstruction", "CreateLocation"), Arrays.asList(1, 2)));
        addUser(new User(1002, "Ben Worker", "Worker12", new ArrayList<>(), Arrays.asList(1, 2)));
        addUser(new User(1003, "Carla Worker", "Worker34", new ArrayList<>(), Arrays.asList(1)));
        addUser(new User(1004, "Dan Newcomer", "Newbie12", new ArrayList<>(), Arrays.asList(1))).reviewProcessComplete = false;
        addUser(new User(1005, "Eva Reset", "Reset123", new ArrayList<>(), Arrays.asList(1))).passwordResetByServer = true;
        addUser(new User(1006, "Finn Documents", "Docs1234", new ArrayList<>(), Arrays.asList(1))).remainingSkipDays = 0;
        addUser(new User(1007, "Gina Instructor", "Instr456", Arrays.asList("CreateInstruction", "CreateLocation"), Arrays.asList(1, 2)));

        instructionTypes.add(type(1, "Safety briefing", 1, "Safety"));
        instructionTypes.add(type(2, "Machine training", 2, "Machines"));
        instructionTypes.add(type(3, "Fire drill", 1, "Safety"));

        long now = now();
        JsonObject helmet = newOwned(instructions, 1001, now - 86400 * 3);
        helmet.addProperty(InstructionEntity.GUID, "1001" + (now - 86400 * 3));
        helmet.addProperty(InstructionEntity.TITLE, "Helmet on site");
        helmet.addProperty(InstructionEntity.TEXT, "Wear the helmet on every floor of the site.");
        helmet.addProperty(InstructionEntity.TYPE, 1);
        setWorkers(helmet, Arrays.asList(1002L, 1003L));
        confirmOwned(helmet, 1001);
        confirmOwned(helmet, 1003);
        JsonObject crane = newOwned(instructions, 1001, now - 86400);
        crane.addProperty(InstructionEntity.GUID, "1001" + (now - 86400));
        crane.addProperty(InstructionEntity.TITLE, "Crane controls");
        crane.addProperty(InstructionEntity.TEXT, "How to start and stop the tower crane.");
        crane.addProperty(InstructionEntity.TYPE, 0);
        setWorkers(crane, Arrays.asList(1002L));

        JsonObject yard = newOwned(locations, 1001, now - 86400 * 2);
        yard.addProperty(LocationData.TEXT, "North yard, building A");
        dateText(yard);
        yard.addProperty(LocationData.WORKER_LIST_TITLE, "Workers on site");
        setWorkers(yard, Arrays.asList(1002L));
        JsonObject hall = newOwned(locations, 1007, now - 86400);
        hall.addProperty(LocationData.TEXT, "Assembly hall, gate 3");
        dateText(hall);
        hall.addProperty(LocationData.WORKER_LIST_TITLE, "Workers on site");
        setWorkers(hall, Arrays.asList(1003L));

        JsonObject rating = new JsonObject();
        rating.addProperty(RatingEntity.RATING_ID, "r1");
        rating.addProperty(RatingEntity.PUSH_TIMESTAMP, now - 3600);
        rating.add(RatingEntity.SOURCE_WORKER, simpleUser(1001));
        rating.add(RatingEntity.TARGET_WORKER, simpleUser(1002));
        JsonArray questions = new JsonArray();
        questions.add(question("q1", "Was the briefing clear?"));
        questions.add(question("q2", "Was the equipment ready?"));
        questions.add(question("q3", "Would you work on this site again?"));
        rating.add(RatingEntity.RATING_QUESTIONS, questions);
        ratings.put("r1", rating);

        User ben = users.get(1002L);
        ben.inbox.add(message(1001, "Site closed on Friday", "The site stays closed on Friday.", EntityType.message, null));
        ben.inbox.add(message(1001, "Rate your briefing", "Please rate the briefing.", EntityType.userRating, "r1"));
        ben.inbox.add(message(1001, "New instruction", "Read the crane instruction.", EntityType.instruction, instructions.get(1).get("id").getAsString()));
        ben.inbox.add(message(1001, "Welcome", "Welcome to the team.", EntityType.company, null));
        users.get(1001L).inbox.add(message(1002, "Question", "When does the shift start?", EntityType.message, null));
        users.get(1001L).inbox.add(message(1003, "Join request", "Please add me to North yard.", EntityType.locationRequest, yard.get("id").getAsString()));

        reviewSteps.add(step(1, "Personal data", "Name", "Address"));
        reviewSteps.add(step(2, "Bank account", "IBAN", "Bank"));
        reviewSteps.get(1).addProperty(StepEntity.SHOW_RELOAD, true);
        reviewSteps.add(step(3, "Contract", "Start date", "Contract (PDF)"));

        publications.add(publication("Site rules", "Rules", now - 86400 * 10));
        publications.add(publication("Helmet guide", "Safety", now - 86400 * 5));
        publications.add(publication("First aid", "Safety", now - 86400 * 2));
    }

    private User addUser(User user) {
        users.put(user.sasi, user);
        user.photoSlots.add(photoSlot("Profile picture", "profile"));
        user.photoSlots.add(photoSlot("Driving licence", "driver"));
        user.photoSlots.add(photoSlot("Signature", "sign"));
        user.photoSlots.add(photoSlot("Residence permit", "residencePermit"));
        return user;
    }

    private JsonObject type(int id, String title, int titleTypeId, String titleTypeTitle) {
        JsonObject titleType = new JsonObject();
        titleType.addProperty("id", titleTypeId);
        titleType.addProperty("title", titleTypeTitle);
        JsonObject type = new JsonObject();
        type.addProperty("id", id);
        type.addProperty("title", title);
        type.addProperty("titleTypeId", titleTypeId);
        type.add("titleType", titleType);
        return type;
    }

    private JsonObject question(String id, String text) {
        JsonObject question = new JsonObject();
        question.addProperty(RatingQuestionEntity.QUESTION_ID, id);
        question.addProperty(RatingQuestionEntity.QUESTION_TEXT, text);
        return question;
    }

    private JsonObject photoSlot(String title, String type) {
        JsonObject slot = new JsonObject();
        slot.addProperty("id", newId("p"));
        slot.addProperty("title", title);
        slot.addProperty("type", type);
        return slot;
    }

    private JsonObject step(int number, String title, String... items) {
        JsonArray sectionItems = new JsonArray();
        for (String item : items) {
            JsonObject entry = new JsonObject();
            boolean pdf = item.endsWith("(PDF)");
            entry.addProperty("contentType", pdf ? "application/pdf" : "text/plain");
            entry.addProperty("title", item);
            entry.addProperty("text", pdf ? "Open " + item : item + " on file");
            entry.addProperty("url", pdf ? publicRoot + "documents/" + number + ".pdf" : null);
            entry.addProperty("textColor", 0xFF212121);
            sectionItems.add(entry);
        }
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("items", sectionItems);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject step = new JsonObject();
        step.addProperty("number", number);
        step.addProperty("title", title);
        step.addProperty("acceptText", "I confirm that my " + title.toLowerCase() + " is correct.");
        step.addProperty("acceptActionText", "Accept");
        step.addProperty("cancelActionText", "Cancel");
        step.add("sections", sections);
        return step;
    }

    private JsonObject publication(String title, String category, long date) {
        JsonObject company = new JsonObject();
        company.addProperty("id", "c1");
        company.addProperty("name", "Zeder");
        JsonObject categoryEntity = new JsonObject();
        categoryEntity.addProperty("id", category.toLowerCase());
        categoryEntity.addProperty("name", category);
        JsonObject publication = new JsonObject();
        String id = newId("d");
        publication.addProperty("id", id);
        publication.addProperty("contentType", "application/pdf");
        publication.addProperty("displayDate", date);
        publication.addProperty("title", title);
        publication.addProperty("url", publicRoot + "documents/" + id + ".pdf");
        publication.add("company", company);
        publication.add("category", categoryEntity);
        return publication;
    }

    private JsonObject message(long sender, String title, String text, EntityType actionType, String actionId) {
        JsonObject senderEntity = new JsonObject();
        senderEntity.addProperty("id", String.valueOf(sender));
        senderEntity.addProperty("fullName", user(sender).fullName);
        senderEntity.addProperty("type", 1);
        JsonObject action = new JsonObject();
        action.addProperty("id", actionId);
        action.addProperty("type", actionType.name());
        JsonObject message = new JsonObject();
        message.addProperty("id", newId("m"));
        message.addProperty("title", title);
        message.addProperty("text", text);
        message.add("sender", senderEntity);
        message.addProperty("dateSent", now());
        message.addProperty("dateReceived", now());
        message.addProperty("status", ConfirmationStatus.MSG_UNREAD.name());
        message.add("action", action);
        return message;
    }

    // ---------------------------------------------------------------- helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    public synchronized User user(long sasi) {
        User user = users.get(sasi);
        if (user == null) {
            throw new ReplacementBackend.HttpError(404, "no worker " + sasi);
        }
        return user;
    }

    synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    private JsonObject simpleUser(long sasi) {
        JsonObject entity = new JsonObject();
        entity.addProperty("sasiNumber", sasi);
        entity.addProperty("fullName", user(sasi).fullName);
        return entity;
    }

    private static JsonObject envelope(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("error", false);
        envelope.add("data", data);
        return envelope;
    }

    private static JsonObject single(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    static JsonObject ok() {
        JsonObject response = new JsonObject();
        response.addProperty("error", false);
        return response;
    }

    /** The item with this id, or with this guid: offline the app knows an instruction by its guid alone. */
    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (item.has("id") && item.get("id").getAsString().equals(id) || item.has("guid") && item.get("guid").getAsString().equals(id)) {
                return item;
            }
        }
        throw new ReplacementBackend.HttpError(404, "not found: " + id);
    }

    // ---------------------------------------------------------------- users

    public synchronized JsonObject userEntity(long sasi) {
        User user = user(sasi);
        JsonObject entity = simpleUser(sasi);
        entity.addProperty("passwordResetByServer", user.passwordResetByServer);
        entity.addProperty("reviewProcessComplete", user.reviewProcessComplete);
        if (user.remainingSkipDays != null) {
            entity.addProperty("remainingSkipDays", user.remainingSkipDays);
        }
        JsonArray rights = new JsonArray();
        for (String right : user.rights) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", right);
            entry.addProperty("name", right);
            rights.add(entry);
        }
        entity.add("userRights", rights);
        entity.add("startMessages", startMessages(user));
        JsonObject group = new JsonObject();
        group.addProperty("manager", !user.rights.isEmpty());
        entity.add("userGroup", group);
        entity.addProperty("dateLastLogin", now());
        return entity;
    }

    synchronized JsonObject login(long sasi) {
        user(sasi).failedLogins = 0;
        JsonObject response = envelope(userEntity(sasi));
        return response;
    }

    synchronized void changePassword(long sasi, String password, String confirmation) {
        if (password == null || !password.equals(confirmation)) {
            throw new ReplacementBackend.HttpError(400, "passwords differ");
        }
        User user = user(sasi);
        user.password = password;
        user.passwordResetByServer = false;
    }

    /** Sets a temporary password, which the worker would get by SMS, and unlocks the account. */
    synchronized void resetPassword(long sasi) {
        User user = user(sasi);
        user.password = UUID.randomUUID().toString().substring(0, 8);
        user.passwordResetByServer = true;
        user.failedLogins = 0;
        System.out.println("replacement backend: temporary password of " + sasi + " is " + user.password);
    }

    private JsonArray startMessages(User user) {
        JsonArray messages = new JsonArray();
        JsonObject welcome = new JsonObject();
        welcome.addProperty("title", "Hello " + user.fullName);
        welcome.addProperty("text", "You have " + openInstructions(user.sasi) + " instructions to confirm.");
        messages.add(welcome);
        return messages;
    }

    synchronized JsonObject startInfo(long sasi) {
        User user = user(sasi);
        int unread = 0;
        for (JsonObject message : user.inbox) {
            if (ConfirmationStatus.MSG_UNREAD.name().equals(message.get("status").getAsString())) {
                unread++;
            }
        }
        JsonObject data = new JsonObject();
        data.add("startMessages", startMessages(user));
        data.addProperty("unreadMessages", unread);
        return envelope(data);
    }

    synchronized JsonObject workerInfo(long sasi) {
        User user = user(sasi);
        JsonArray personal = new JsonArray();
        personal.add(infoItem("Name", user.fullName, 0xFF212121));
        personal.add(infoItem("Worker number", String.valueOf(sasi), 0xFF212121));
        personal.add(infoItem("Open instructions", String.valueOf(openInstructions(sasi)), openInstructions(sasi) > 0 ? 0xFFD32F2F : 0xFF388E3C));
        JsonObject section = new JsonObject();
        section.addProperty("title", user.fullName);
        section.add("items", personal);
        JsonArray rights = new JsonArray();
        for (String right : user.rights) {
            rights.add(infoItem("Right", right, 0xFF1976D2));
        }
        JsonObject rightsSection = new JsonObject();
        rightsSection.addProperty("title", "Rights");
        rightsSection.add("items", rights);
        JsonArray sections = new JsonArray();
        sections.add(section);
        sections.add(rightsSection);
        return envelope(single("sections", sections));
    }

    private JsonObject infoItem(String title, String text, int color) {
        JsonObject item = new JsonObject();
        item.addProperty("contentType", "text/plain");
        item.addProperty("title", title);
        item.addProperty("text", text);
        item.addProperty("textColor", color);
        return item;
    }

    synchronized JsonObject subscribe(long sasi, String registrationId, String deviceToken) {
        User user = user(sasi);
        if (registrationId == null || registrationId.isEmpty()) {
            registrationId = user.registrationId != null ? user.registrationId : newId("reg-");
        }
        user.registrationId = registrationId;
        user.deviceToken = deviceToken;
        JsonObject data = new JsonObject();
        data.addProperty("azureRegistrationID", registrationId);
        data.addProperty("deviceToken", deviceToken);
        return single("data", data);
    }

    // ---------------------------------------------------------------- owned items: instructions and locations

    private JsonObject newOwned(List<JsonObject> items, long owner, long date) {
        JsonObject item = new JsonObject();
        item.addProperty("id", newId(items == instructions ? "i" : "l"));
        item.add("owner", simpleUser(owner));
        item.addProperty("dateCreated", date);
        item.addProperty("dateUpdated", date);
        item.addProperty("displayDate", date);
        item.add("workerList", new JsonArray());
        item.add("pictures", new JsonArray());
        items.add(item);
        return item;
    }

    private static long ownerOf(JsonObject item) {
        return item.getAsJsonObject("owner").get("sasiNumber").getAsLong();
    }

    /** The owner a sent body names, or else the one given. */
    private static long ownerIn(JsonObject sent, long otherwise) {
        return sent.has("owner") && sent.getAsJsonObject("owner").has("sasiNumber")
                ? ownerOf(sent) : otherwise;
    }

    private static JsonObject workerEntry(JsonObject item, long sasi) {
        for (JsonElement entry : item.getAsJsonArray("workerList")) {
            if (entry.getAsJsonObject().getAsJsonObject("worker").get("sasiNumber").getAsLong() == sasi) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** Replaces the worker list, keeping the confirmations of workers that stay on it. */
    private void setWorkers(JsonObject item, List<Long> workers) {
        JsonArray list = new JsonArray();
        for (Long sasi : workers) {
            JsonObject entry = workerEntry(item, sasi);
            if (entry == null) {
                entry = new JsonObject();
                entry.add("worker", simpleUser(sasi));
            }
            list.add(entry);
        }
        item.add("workerList", list);
    }

    private static List<Long> workersOf(JsonElement workerList) {
        List<Long> workers = new ArrayList<>();
        if (workerList != null && workerList.isJsonArray()) {
            for (JsonElement entry : workerList.getAsJsonArray()) {
                workers.add(entry.getAsJsonObject().getAsJsonObject("worker").get("sasiNumber").getAsLong());
            }
        }
        return workers;
    }

    private void confirmOwned(JsonObject item, long sasi) {
        if (ownerOf(item) == sasi) {
            item.addProperty("dateConfirmed", now());
            return;
        }
        JsonObject entry = workerEntry(item, sasi);
        if (entry == null) {
            throw new ReplacementBackend.HttpError(404, sasi + " is not listed");
        }
        entry.addProperty("dateConfirmed", now());
        entry.addProperty("confirmed", true);
    }

    /** The item as the given worker sees it: their own confirmation date and status. */
    private JsonObject view(JsonObject item, long viewer) {
        JsonObject view = item.deepCopy();
        boolean owner = ownerOf(item) == viewer;
        JsonObject entry = workerEntry(item, viewer);
        ConfirmationStatus status;
        view.remove("dateConfirmed");
        if (owner) {
            int confirmed = 0;
            int workers = item.getAsJsonArray("workerList").size();
            for (JsonElement worker : item.getAsJsonArray("workerList")) {
                confirmed += worker.getAsJsonObject().has("dateConfirmed") ? 1 : 0;
            }
            if (!item.has("dateConfirmed")) {
                status = ConfirmationStatus.INSTRUCTOR_NOT_CONFIRMED;
            } else if (confirmed == 0) {
                status = ConfirmationStatus.INSTRUCTOR_NO_WORKERS_CONFIRMED;
            } else {
                status = confirmed == workers ? ConfirmationStatus.INSTRUCTOR_ALL_WORKERS_CONFIRMED : ConfirmationStatus.INSTRUCTOR_SOME_WORKERS_CONFIRMED;
            }
            if (item.has("dateConfirmed")) {
                view.add("dateConfirmed", item.get("dateConfirmed"));
            }
        } else {
            boolean confirmed = entry != null && entry.has("dateConfirmed");
            status = confirmed ? ConfirmationStatus.WORKER_CONFIRMED : ConfirmationStatus.WORKER_NOT_CONFIRMED;
            if (confirmed) {
                view.add("dateConfirmed", entry.get("dateConfirmed"));
            }
        }
        view.addProperty("status", status.name());
        view.addProperty("canEdit", owner);
        view.addProperty("canConfirm", owner || entry != null);
        view.addProperty("canRequestAdd", !owner && entry == null);
        view.addProperty("counter", item.getAsJsonArray("workerList").size());
        return view;
    }

    private boolean involves(JsonObject item, long sasi) {
        return ownerOf(item) == sasi || workerEntry(item, sasi) != null;
    }

    // ---------------------------------------------------------------- instructions

    synchronized JsonObject instructionTypes() {
        JsonArray types = new JsonArray();
        instructionTypes.forEach(types::add);
        return envelope(types);
    }

    synchronized JsonObject workerInstructionTypes(long sasi) {
        JsonArray types = new JsonArray();
        for (JsonObject type : instructionTypes) {
            if (user(sasi).instructionTypes.contains(type.get("id").getAsInt())) {
                types.add(type);
            }
        }
        return envelope(types);
    }

    /** Workers who may be trained in the type; an empty type (a custom title) gives every worker. */
    synchronized JsonObject trainingWorkers(long caller, String type) {
        JsonArray workers = new JsonArray();
        for (User user : users.values()) {
            if (user.sasi != caller && (type.isEmpty() || user.instructionTypes.contains(Integer.parseInt(type)))) {
                workers.add(simpleUser(user.sasi));
            }
        }
        return envelope(workers);
    }

    private int openInstructions(long sasi) {
        int open = 0;
        for (JsonObject instruction : instructions) {
            JsonObject entry = workerEntry(instruction, sasi);
            open += entry != null && !entry.has("dateConfirmed") ? 1 : 0;
        }
        return open;
    }

    synchronized JsonObject instructions(long sasi) {
        JsonArray list = new JsonArray();
        for (JsonObject instruction : instructions) {
            if (involves(instruction, sasi)) {
                list.add(view(instruction, sasi));
            }
        }
        return envelope(single("instructions", list));
    }

    public synchronized JsonObject instruction(String id) {
        return find(instructions, id);
    }

    public synchronized List<JsonObject> instructionsOwnedBy(long sasi) {
        return ownedBy(instructions, sasi);
    }

    private static List<JsonObject> ownedBy(List<JsonObject> items, long sasi) {
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject item : items) {
            if (ownerOf(item) == sasi) {
                owned.add(item);
            }
        }
        return owned;
    }

    synchronized JsonObject getInstruction(long sasi, String id) {
        return envelope(view(find(instructions, id), sasi));
    }

    /**
     * Creates the instruction, owned by the owner the body names or else by the caller (a worker's
     * phone delivers its instructor's instruction); a guid that is already known returns that
     * instruction instead.
     */
    synchronized JsonObject createInstruction(long caller, String body) {
        JsonObject sent = gson.toJsonTree(gson.fromJson(body, InstructionEntity.class)).getAsJsonObject();
        String guid = sent.has("guid") ? sent.get("guid").getAsString() : null;
        for (JsonObject instruction : instructions) {
            if (guid != null && instruction.has("guid") && guid.equals(instruction.get("guid").getAsString())) {
                return envelope(view(instruction, caller));
            }
        }
        JsonObject instruction = newOwned(instructions, ownerIn(sent, caller), now());
        if (guid != null) {
            instruction.addProperty("guid", guid);
        }
        copyInstruction(sent, instruction);
        if (guid != null && pendingPictures.containsKey(guid)) {
            pendingPictures.remove(guid).forEach(instruction.getAsJsonArray("pictures")::add);
        }
        return envelope(view(instruction, caller));
    }

    /** Updates the instruction the body names by id, or else by guid. */
    synchronized JsonObject updateInstruction(long sasi, String body) {
        JsonObject sent = gson.toJsonTree(gson.fromJson(body, InstructionEntity.class)).getAsJsonObject();
        String key = sent.has("id") ? sent.get("id").getAsString() : sent.has("guid") ? sent.get("guid").getAsString() : null;
        JsonObject instruction = find(instructions, key);
        copyInstruction(sent, instruction);
        instruction.addProperty("dateUpdated", now());
        return envelope(view(instruction, sasi));
    }

    private void copyInstruction(JsonObject from, JsonObject to) {
        for (String key : new String[]{"title", "text", "type", "publications"}) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        to.add("pictures", from.has("pictures") ? from.get("pictures") : new JsonArray());
        setWorkers(to, workersOf(from.get("workerList")));
    }

    synchronized void deleteInstruction(String id) {
        instructions.remove(find(instructions, id));
    }

    synchronized JsonObject confirmInstruction(long sasi, String id) {
        JsonObject instruction = find(instructions, id);
        confirmOwned(instruction, sasi);
        return envelope(view(instruction, sasi));
    }

    // ---------------------------------------------------------------- media

    /** Stores the picture and returns its entity; with a guid it is added to that instruction. */
    synchronized JsonObject storeMedia(byte[] bytes, String guid) {
        String id = newId("media-");
        media.put(id, bytes);
        JsonObject picture = new JsonObject();
        picture.addProperty("id", id);
        picture.addProperty("url", publicRoot + "media/" + id);
        picture.addProperty("dateCreated", now());
        if (guid != null) {
            JsonObject link = new JsonObject();
            link.addProperty("id", id);
            link.addProperty("guid", guid);
            link.addProperty("url", picture.get("url").getAsString());
            JsonObject owner = null;
            for (JsonObject instruction : instructions) {
                if (instruction.has("guid") && guid.equals(instruction.get("guid").getAsString())) {
                    owner = instruction;
                }
            }
            if (owner != null) {
                owner.getAsJsonArray("pictures").add(link);
            } else {
                pendingPictures.computeIfAbsent(guid, key -> new ArrayList<>()).add(link);
            }
        }
        return envelope(picture);
    }

    synchronized byte[] media(String id) {
        byte[] bytes = media.get(id);
        if (bytes == null) {
            throw new ReplacementBackend.HttpError(404, "no media " + id);
        }
        return bytes;
    }

    // ---------------------------------------------------------------- locations

    synchronized JsonObject locations(long sasi) {
        JsonArray list = new JsonArray();
        for (JsonObject location : locations) {
            if (involves(location, sasi) && !location.has("dateArchived")) {
                list.add(view(location, sasi));
            }
        }
        return envelope(single("locations", list));
    }

    synchronized JsonObject ownerLocations(long viewer, long owner) {
        JsonArray list = new JsonArray();
        for (JsonObject location : locations) {
            if (ownerOf(location) == owner && !location.has("dateArchived")) {
                list.add(view(location, viewer));
            }
        }
        return envelope(single("locations", list));
    }

    public synchronized JsonObject location(String id) {
        return find(locations, id);
    }

    public synchronized List<JsonObject> locationsOwnedBy(long sasi) {
        return ownedBy(locations, sasi);
    }

    synchronized JsonObject getLocation(long sasi, String id) {
        return envelope(view(find(locations, id), sasi));
    }

    synchronized JsonObject createLocation(long owner, String body) {
        JsonObject location = newOwned(locations, owner, now());
        copyLocation(gson.toJsonTree(gson.fromJson(body, LocationData.class)).getAsJsonObject(), location);
        return envelope(view(location, owner));
    }

    /** Updates the location the body names; a different owner in the body transfers it. */
    synchronized JsonObject updateLocation(long sasi, String body) {
        JsonObject sent = gson.toJsonTree(gson.fromJson(body, LocationData.class)).getAsJsonObject();
        if (!sent.has("id")) {
            throw new ReplacementBackend.HttpError(400, "no location id");
        }
        JsonObject location = find(locations, sent.get("id").getAsString());
        copyLocation(sent, location);
        location.add("owner", simpleUser(ownerIn(sent, ownerOf(location))));
        location.addProperty("dateUpdated", now());
        return envelope(view(location, sasi));
    }

    private void copyLocation(JsonObject from, JsonObject to) {
        for (String key : new String[]{"text", "workerListTitle", "displayDate"}) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        dateText(to);
        setWorkers(to, workersOf(from.get("workerList")));
    }

    /** The server writes a location's date text from its displayDate (in seconds), as yyyy-MM-dd. */
    private static void dateText(JsonObject location) {
        location.addProperty(LocationData.DISPLAY_TEXT, DateTimeFormatter.ISO_LOCAL_DATE.format(
                Instant.ofEpochSecond(location.get("displayDate").getAsLong()).atOffset(ZoneOffset.UTC)));
    }

    synchronized void archiveLocation(String id) {
        find(locations, id).addProperty("dateArchived", now());
    }

    synchronized JsonObject confirmLocation(long sasi, String id) {
        JsonObject location = find(locations, id);
        confirmOwned(location, sasi);
        return envelope(view(location, sasi));
    }

    /** Asks the owner, through a locationRequest message, to add the worker. */
    synchronized void joinLocation(long sasi, String id) {
        JsonObject location = find(locations, id);
        user(ownerOf(location)).inbox.add(message(sasi, "Request to join", user(sasi).fullName + " asks to be added to "
                + location.get("text").getAsString() + ".", EntityType.locationRequest, id));
    }

    /** Instructors the location can be handed to: those with CreateLocation, but its owner. */
    synchronized JsonObject transferWorkers(long sasi, String id) {
        long owner = ownerOf(find(locations, id));
        JsonArray workers = new JsonArray();
        for (User user : users.values()) {
            if (user.sasi != owner && user.rights.contains("CreateLocation")) {
                workers.add(simpleUser(user.sasi));
            }
        }
        return envelope(workers);
    }

    // ---------------------------------------------------------------- inbox

    public synchronized JsonObject inbox(long sasi) {
        JsonArray messages = new JsonArray();
        user(sasi).inbox.forEach(messages::add);
        return envelope(single("messages", messages));
    }

    public synchronized JsonObject message(long sasi, String id) {
        return find(user(sasi).inbox, id);
    }

    private static boolean needsAnswer(JsonObject message) {
        String type = message.getAsJsonObject("action").get("type").getAsString();
        return Arrays.asList("message", "company", "owner", "locationRequest").contains(type);
    }

    /** Returns the message and marks it read. */
    synchronized JsonObject readMessage(long sasi, String id) {
        JsonObject message = message(sasi, id);
        if (ConfirmationStatus.MSG_UNREAD.name().equals(message.get("status").getAsString())) {
            message.addProperty("dateRead", now());
            message.addProperty("status", (needsAnswer(message) ? ConfirmationStatus.MSG_READ_UNCONFIRMED : ConfirmationStatus.MSG_READ).name());
        }
        return single("data", message);
    }

    /** Confirms the message; for a location request the sender joins the location. */
    synchronized void confirmMessage(long sasi, String id) {
        JsonObject message = message(sasi, id);
        JsonObject action = message.getAsJsonObject("action");
        action.addProperty("dateConfirmed", now());
        message.addProperty("status", ConfirmationStatus.MSG_READ_CONFIRMED.name());
        if (EntityType.locationRequest.name().equals(action.get("type").getAsString())) {
            JsonObject location = find(locations, action.get("id").getAsString());
            List<Long> workers = workersOf(location.get("workerList"));
            workers.add(message.getAsJsonObject("sender").get("id").getAsLong());
            setWorkers(location, workers);
        }
    }

    /** Rejects the message; a rejected location request tells the sender. */
    synchronized void rejectMessage(long sasi, String id) {
        JsonObject message = message(sasi, id);
        JsonObject action = message.getAsJsonObject("action");
        action.addProperty("dateRejected", now());
        message.addProperty("status", ConfirmationStatus.MSG_READ_REJECTED.name());
        if (EntityType.locationRequest.name().equals(action.get("type").getAsString())) {
            long requester = message.getAsJsonObject("sender").get("id").getAsLong();
            user(requester).inbox.add(message(sasi, "Request rejected", "Your request to join was rejected.",
                    EntityType.locationRequestRejected, action.get("id").getAsString()));
        }
    }

    synchronized void archiveMessage(long sasi, String id) {
        user(sasi).inbox.remove(message(sasi, id));
    }

    // ---------------------------------------------------------------- ratings

    synchronized JsonObject rating(String id) {
        JsonObject rating = ratings.get(id);
        if (rating == null) {
            throw new ReplacementBackend.HttpError(404, "no rating " + id);
        }
        return envelope(rating.deepCopy());
    }

    public synchronized JsonArray ratingAnswers(String id) {
        return ratingAnswers.get(id);
    }

    /** Stores the answers and confirms the inbox message that asked for them. */
    synchronized JsonObject saveRating(long sasi, String body) {
        JsonObject sent = gson.toJsonTree(gson.fromJson(body, RatingEntity.class)).getAsJsonObject();
        String id = sent.get(RatingEntity.RATING_ID).getAsString();
        JsonObject rating = rating(id).getAsJsonObject("data");
        ratingAnswers.put(id, sent.getAsJsonArray(RatingEntity.RATING_QUESTIONS));
        for (JsonObject message : user(sasi).inbox) {
            JsonObject action = message.getAsJsonObject("action");
            if (EntityType.userRating.name().equals(action.get("type").getAsString()) && action.has("id")
                    && id.equals(action.get("id").getAsString())) {
                action.addProperty("dateConfirmed", now());
                message.addProperty("status", ConfirmationStatus.MSG_READ_CONFIRMED.name());
            }
        }
        rating.add(RatingEntity.RATING_QUESTIONS, sent.getAsJsonArray(RatingEntity.RATING_QUESTIONS));
        return envelope(rating);
    }

    // ---------------------------------------------------------------- data review, photos, publications

    /** The steps the worker has still to accept: accepting one deletes it from their review. */
    synchronized JsonObject dataReview(long sasi) {
        JsonArray steps = new JsonArray();
        for (JsonObject step : reviewSteps) {
            if (!user(sasi).acceptedSteps.contains(step.get("number").getAsInt())) {
                steps.add(step);
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("totalSteps", reviewSteps.size());
        JsonObject review = single("data", single("steps", steps));
        review.add("meta", meta);
        return review;
    }

    synchronized void acceptStep(long sasi, int number) {
        User user = user(sasi);
        if (number < 1 || number > reviewSteps.size()) {
            throw new ReplacementBackend.HttpError(404, "no step " + number);
        }
        if (!user.acceptedSteps.contains(number)) {
            user.acceptedSteps.add(number);
        }
        user.reviewProcessComplete = user.acceptedSteps.size() == reviewSteps.size();
    }

    synchronized JsonObject documentationPhotos(long sasi) {
        User user = user(sasi);
        JsonArray photos = new JsonArray();
        user.photoSlots.forEach(photos::add);
        JsonObject data = single("photos", photos);
        if (user.remainingSkipDays != null) {
            data.addProperty("remainingSkipDays", user.remainingSkipDays);
        }
        return envelope(data);
    }

    synchronized void uploadDocumentationPhoto(long sasi, String type, byte[] bytes) {
        for (JsonObject slot : user(sasi).photoSlots) {
            if (slot.get("type").getAsString().equalsIgnoreCase(type)) {
                String id = storeMedia(bytes, null).getAsJsonObject("data").get("id").getAsString();
                slot.addProperty("url", publicRoot + "media/" + id);
                return;
            }
        }
        throw new ReplacementBackend.HttpError(404, "no photo slot " + type);
    }

    synchronized JsonObject deleteDocumentationPhoto(long sasi, String id) {
        find(user(sasi).photoSlots, id).remove("url");
        return documentationPhotos(sasi);
    }

    synchronized JsonObject publications() {
        JsonArray list = new JsonArray();
        publications.forEach(list::add);
        return envelope(single("publications", list));
    }
}
