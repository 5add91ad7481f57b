/*
 * Stands in for the remote ApiService by answering queries with canned JSON bundled as app assets,
 * read through AssetReader and parsed by Gson into the same response types a real call would
 * return. Calls block whichever thread runs them with SystemClock.sleep, mostly for two seconds.
 * Writes and some lookups draw from the shared Random after their delay and throw a
 * RuntimeException wrapping ResponseCode400Exception when the draw falls under failureThreshold.
 * Several methods delegate to others, so confirmations and saves inherit those methods' delays and
 * failure draws, and most parse failures are printed and rethrown unchecked.
 */
package es.lorroto.android.zederapp.data.fake;

import android.net.Uri;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.DocumentType;
import es.lorroto.android.zederapp.data.AssetReader;
import es.lorroto.android.zederapp.data.entity.BaseResponse;
import es.lorroto.android.zederapp.data.entity.inbox.InboxDataEntity;
import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.data.entity.inbox.InboxResponse;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionListResponse;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.entity.instruction.media.InstructionMediaEntity;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeResponse;
import es.lorroto.android.zederapp.data.entity.instruction.viewer.InstructionViewerResponse;
import es.lorroto.android.zederapp.data.entity.instruction.workers.InstructionWorkersResponse;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.entity.publication.PublicationResponse;
import es.lorroto.android.zederapp.data.entity.rating.RatingResponse;
import es.lorroto.android.zederapp.data.entity.user.StartMessageResponse;
import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosEntity;
import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationResponse;
import es.lorroto.android.zederapp.data.entity.worker.info.WorkerInfoResponse;
import es.lorroto.android.zederapp.data.entity.worker.step.DataReviewEntity;
import es.lorroto.android.zederapp.data.entity.worker.step.StepEntity;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode400Exception;
import es.lorroto.android.zederapp.data.repository.ApiService;

import java.io.File;
import java.util.List;
import java.util.Random;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class MockWorkerDataSource implements ApiService {

    /**
     * One generator per instance feeds both getDataReview's coin flip and every failure draw, so
     * those results vary from call to call.
     */
    private Random random = new Random();

    /**
     * Last failure draw. Each simulated call writes it before comparing, so a value left by an
     * earlier call never decides the outcome.
     */
    private float randomValue;

    // Simulated requests fail when the random value falls below this threshold
    private float failureThreshold = 0.5f;


    @Override
    public StartMessageResponse getStartMessage() {

        try {
            StartMessageResponse response = new Gson().fromJson(loadStartInfoJson(), StartMessageResponse.class);
            // The parse runs first and sleep(0) adds no delay, so this answer arrives at once.
            SystemClock.sleep(0);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public DataReviewEntity getDataReview() {

        try {
            DataReviewEntity entity;
            // A coin flip picks the empty or the full review, so two calls in a row can return
            // different reviews, while getStep always reads the full one.
            if (random.nextBoolean()) {
                entity = new Gson().fromJson(loadEmptyDataReviewJson(), DataReviewEntity.class);
            }
            else {
                entity = new Gson().fromJson(loadFullDataReviewJson(), DataReviewEntity.class);
            }
            SystemClock.sleep(0);
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * stepId is a step number, counted from 1, in the full review's step list. A number outside
     * that list reaches the caller as a RuntimeException.
     */
    @Override
    public StepEntity getStep(int stepId) {
        try {
            DataReviewEntity entity = new Gson().fromJson(loadFullDataReviewJson(), DataReviewEntity.class);
            List<StepEntity> items = entity.getData().getSteps();
            SystemClock.sleep(0);
            // Step numbers count from 1, so stepId 3 reads index 2.
            return items.get(stepId - 1);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void acceptStep(int stepNumber) {

        // nextFloat gives a value in [0, 1), so with the 0.5 threshold about half the calls fail:
        // a draw of 0.31 throws, 0.74 goes on.
        randomValue = random.nextFloat();

        SystemClock.sleep(0);

        if (randomValue < failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }

        // On success the review is loaded again and its result dropped, so acceptStep reports only
        // success or an exception.
        getDataReview();
    }

    @Override
    public WorkerInfoResponse getWorkerInfo(Long workerId) {

        try {
            // Here the delay comes before the parse and a failure is not printed; workerId is not
            // read, so every worker gets the same record.
            SystemClock.sleep(2000);
            return new Gson().fromJson(loadDataWorkerJson(), WorkerInfoResponse.class);
        }
        catch (Exception e ) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public DocumentationPhotosEntity getAllDocumentationPhotos() {

        try {
            DocumentationResponse dataWorkerResponse = new Gson().fromJson(loadDocumentationPhotosJson(), DocumentationResponse.class);

            SystemClock.sleep(2000);

            // Only the data part of the response wrapper is returned.
            return dataWorkerResponse.getData();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void submitStepPhoto(DocumentType type, File image) {
        // type and image are not read, only the draw decides. The sleep comes before the check, so
        // failures take as long as successes.
        randomValue = random.nextFloat();

        SystemClock.sleep(2000);

        if (randomValue < failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }
    }

    /**
     * photoId does not select anything. This always serves the deleted-photos file, while
     * getAllDocumentationPhotos serves the full set.
     */
    @Override
    public DocumentationPhotosEntity deleteDocumentationPhotoAndList(String photoId) {

        try {
            DocumentationResponse dataWorkerResponse = new Gson().fromJson(loadDeletedDocumentationPhotosJson(), DocumentationResponse.class);

            SystemClock.sleep(2000);

            return dataWorkerResponse.getData();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public InboxDataEntity getInbox() {

        try {
            InboxResponse inboxResponse = new Gson().fromJson(loadUserMessagesJson(), InboxResponse.class);

            SystemClock.sleep(2000);

            return inboxResponse.getData();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public InboxMessageEntity getInboxMessage(String messageId) {
        try {
            InboxResponse inboxResponse = new Gson().fromJson(loadUserMessagesJson(), InboxResponse.class);

            List<InboxMessageEntity> list = inboxResponse.getData().getMessages();
            InboxMessageEntity result = null;

            // Linear search by id where the first match wins. An unknown or null messageId leaves
            // result null, which is returned rather than thrown, while a message without an id
            // throws inside the try.
            for (InboxMessageEntity message : list) {
                if (message.getId().equals(messageId)) {
                    result = message;
                    break;
                }
            }

            // The delay runs even when nothing matched.
            SystemClock.sleep(2000);

            return result;

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the outcome is simulated; the served photo lists do not change, and
     * deleteDocumentationPhotoAndList reads its own file.
     */
    @Override
    public void deleteDocumentationPhoto(String uuid) {

        randomValue = random.nextFloat();

        SystemClock.sleep(2000);

        if (randomValue < failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }
    }

    @Override
    public void rejectMessage(String messageId) {

        // confirmMessage delegates here, so confirming and rejecting a message behave the same.
        randomValue = random.nextFloat();

        SystemClock.sleep(2000);

        if (randomValue < failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }
    }

    @Override
    public InstructionResponse getInstructionByUuid(String uuid) {
        randomValue = random.nextFloat();

        SystemClock.sleep(2000);

        // The draw is checked after the first delay; on success getInstructionEntity sleeps
        // another two seconds.
        if (randomValue < failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }

        InstructionResponse instructionResponse = new InstructionResponse();

        instructionResponse.setError(false);
        // getInstructionEntity does not read uuid, so every id yields the bundled single
        // instruction.
        instructionResponse.setData(getInstructionEntity(uuid));

        return instructionResponse;
    }

    /**
     * Same timing as getInstructionByUuid: about two seconds to fail and four to succeed through
     * getLocationData. locationId does not change the result.
     */
    @Override
    public SingleLocationResponse getLocation(String locationId) {

        randomValue = random.nextFloat();

        SystemClock.sleep(2000);

        if (randomValue < failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }

        SingleLocationResponse locationResponse = new SingleLocationResponse();

        locationResponse.setError(false);
        locationResponse.setData(getLocationData(locationId));

        return locationResponse;
    }

    /**
     * queueCount is not used, and instructionId is passed on. Timing is the same as
     * getInstructionByUuid.
     */
    @Override
    public InstructionResponse confirmInstructionFromQueue( String instructionId, int queueCount) {
        randomValue = random.nextFloat();

        SystemClock.sleep(2000);

        if (randomValue < failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }

        InstructionResponse instructionResponse = new InstructionResponse();

        instructionResponse.setError(false);
        instructionResponse.setData(getInstructionEntity(instructionId));

        return instructionResponse;
    }

    /**
     * workerId and queueCount are not used. Only instructionId is passed on, and it does not change
     * the result either.
     */
    @Override
    public InstructionResponse confirmInstructionForWorkerFromQueue(Long workerId, String instructionId, int queueCount) {
        randomValue = random.nextFloat();

        SystemClock.sleep(2000);

        if (randomValue < failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }

        InstructionResponse instructionResponse = new InstructionResponse();

        instructionResponse.setError(false);
        instructionResponse.setData(getInstructionEntity(instructionId));

        return instructionResponse;
    }

    @Override
    public InstructionListResponse getInstructionList() {
        try {
            // The whole parsed response is returned, wrapper included, unlike getInbox which
            // unwraps its data.
            InstructionListResponse instructionListResponse = new Gson().fromJson(loadInstructionsJson(), InstructionListResponse.class);

            SystemClock.sleep(2000);

            return instructionListResponse;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public LocationResponse getLocations() {
        try {
            LocationResponse locationResponse = new Gson().fromJson(loadLocationsJson(), LocationResponse.class);

            SystemClock.sleep(2000);

            return locationResponse;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public LocationResponse getLocationsForWorker(Long locationId) {
        try {
            // locationId is not read, so this gives the same list as getLocations.
            LocationResponse locationResponse = new Gson().fromJson(loadLocationsJson(), LocationResponse.class);

            SystemClock.sleep(2000);

            return locationResponse;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public InstructionEntity getInstructionEntity(String uuid) {
        try {
            // uuid is not read, which is why savedInstruction can pass null.
            InstructionViewerResponse instructionViewerResponse = new Gson().fromJson(loadSingleInstructionJson(), InstructionViewerResponse.class);

            SystemClock.sleep(2000);

            return instructionViewerResponse.getData();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public LocationData getLocationData( String uuid) {
        try {
            // uuid is not read; every location resolves to the one in the single-location file.
            SingleLocationResponse singleLocationResponse = new Gson().fromJson(loadSingleLocationJson(), SingleLocationResponse.class);

            SystemClock.sleep(2000);

            return singleLocationResponse.getData();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteInstruction( String id) {

    }

    @Override
    public void deleteLocation( String id) {

    }

    @Override
    public void joinLocation( String id) {
        // id is not read; the call only waits and may fail.
        randomValue = random.nextFloat();

        SystemClock.sleep(2000);

        if (randomValue < failureThreshold) {
            throw new RuntimeException(new ResponseCode400Exception());
        }
    }

    /**
     * Simulated like the other writes: getInstructionByUuid's delay and random failure.
     */
    @Override
    public InstructionResponse confirmInstruction(String instructionId) {
        return getInstructionByUuid(instructionId);
    }

    /**
     * Inherits getLocation's delay, failure draw and fixed location.
     */
    @Override
    public SingleLocationResponse confirmLocation(String locationId) {
        return getLocation(locationId);
    }

    @Override
    public void confirmMessage(String messageId) {
        rejectMessage(messageId);
    }

    @Override
    public InstructionResponse updateInstruction( String instructionJson) {
        // No failure draw, but getInstructionEntity still takes two seconds; the JSON sent is not
        // read.
        return savedInstruction();
    }

    @Override
    public SingleLocationResponse updateLocation( String locationJson) {
        // Neither delay nor failure draw and no catch, so a parse error reaches the caller as Gson
        // throws it; the JSON sent is not read. createLocation behaves the same.
        return new Gson().fromJson(loadSingleLocationJson(), SingleLocationResponse.class);
    }

    @Override
    public InstructionResponse createInstruction( String instructionJson) {
        return savedInstruction();
    }

    @Override
    public SingleLocationResponse createLocation( String locationJson) {
        return new Gson().fromJson(loadSingleLocationJson(), SingleLocationResponse.class);
    }

    @Override
    public InstructionResponse createInstructionFromQueue( String instructionJson, int queueCount) {
        return savedInstruction();
    }

    /**
     * A saved instruction comes back as the bundled one, whatever was sent.
     */
    private InstructionResponse savedInstruction() {
        InstructionResponse instructionResponse = new InstructionResponse();
        instructionResponse.setError(false);
        // Passing null is fine because getInstructionEntity does not read its argument.
        instructionResponse.setData(getInstructionEntity(null));
        return instructionResponse;
    }

    @Override
    public RatingResponse saveRating( String ratingJson) {
        // The rating JSON goes where getRating expects a uuid; getRating reads neither, so the
        // bundled rating comes back after two seconds.
        return getRating(ratingJson);
    }

    @Override
    public PublicationResponse getPublications() {
        try {
            PublicationResponse response = new Gson().fromJson(loadPublicationsJson(), PublicationResponse.class);
            SystemClock.sleep(2000);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public RatingResponse getRating( String uuid) {
        try {
            RatingResponse ratingResponse = new Gson().fromJson(loadRatingJson(), RatingResponse.class);
            SystemClock.sleep(2000);

            return ratingResponse;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public BaseResponse archiveMessage(String messageId) {
        // A fresh BaseResponse with its default values, with no delay and no failure draw.
        return new BaseResponse();
    }

    /**
     * The cached and fetched variants all read the same file with the same delay, so
     * their results cannot be told apart here.
     */
    @Override
    public List<InstructionTypeEntity> getInstructionTypes() {
        try {
            InstructionTypeResponse instructionTypesResponse = new Gson().fromJson(loadInstructionTypesJson(), InstructionTypeResponse.class);
            SystemClock.sleep(2000);
            return instructionTypesResponse.getInstructionTypes();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<InstructionTypeEntity> getInstructionTypesCached() {
        try {
            InstructionTypeResponse instructionTypesResponse = new Gson().fromJson(loadInstructionTypesJson(), InstructionTypeResponse.class);
            SystemClock.sleep(2000);
            return instructionTypesResponse.getInstructionTypes();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<InstructionTypeEntity> fetchInstructorTypes() {
        try {
            InstructionTypeResponse instructionTypesResponse = new Gson().fromJson(loadInstructionTypesJson(), InstructionTypeResponse.class);
            SystemClock.sleep(2000);
            return instructionTypesResponse.getInstructionTypes();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<InstructionTypeEntity> fetchWorkerTypes() {
        try {
            InstructionTypeResponse instructionTypesResponse = new Gson().fromJson(loadInstructionTypesJson(), InstructionTypeResponse.class);
            SystemClock.sleep(2000);
            return instructionTypesResponse.getInstructionTypes();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * instructionType is not used. Both worker searches return the whole search-list file.
     */
    @Override
    public InstructionWorkersResponse getInstructionWorkers(String instructionType) {

        try {
            InstructionWorkersResponse response = new Gson().fromJson(AssetReader.readAsset("worker/searchList.json"), InstructionWorkersResponse.class);

            SystemClock.sleep(2000);

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public InstructionWorkersResponse getTransferWorkers(String locationId) {
        try {
            InstructionWorkersResponse response = new Gson().fromJson(AssetReader.readAsset("worker/searchList.json"), InstructionWorkersResponse.class);

            SystemClock.sleep(2000);

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public InstructionMediaEntity uploadInstructionMedia(File file) {
        // uploadMediaFile reads neither the instruction id nor the queue count, so null and 0
        // change nothing.
        return uploadMediaFile(file, null, 0);
    }

    /**
     * The picture is not sent anywhere: it is copied into the app's files and named by its copy.
     */
    @Override
    public InstructionMediaEntity uploadMediaFile(File file, String instructionId, int queueCount) {
        // The copy lands in the app's files directory as mock_ plus the original name, so
        // uploading photo.jpg twice writes the same mock_photo.jpg.
        File copy = new File(App.instance.getFilesDir(), "mock_" + file.getName());
        // try-with-resources closes both streams once the return value is built, and closing the
        // buffered sink writes out what writeAll left in its buffer.
        try (Source in = Okio.source(file); BufferedSink out = Okio.buffer(Okio.sink(copy))) {
            out.writeAll(in);
            SystemClock.sleep(2000);
            // Example: photo.jpg gives the id mock_photo.jpg and a file: URI of the copy as its
            // URL, both keyed by the entity's own ID and URL constants and turned into the entity
            // by Gson.
            JsonObject media = new JsonObject();
            media.addProperty(InstructionMediaEntity.ID, copy.getName());
            media.addProperty(InstructionMediaEntity.URL, Uri.fromFile(copy).toString());
            return new Gson().fromJson(media, InstructionMediaEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Each loader reads a path relative to the asset root through AssetReader on every call and
     * keeps no copy, so each request parses afresh.
     */
    private String loadStartInfoJson() {
        return AssetReader.readAsset("worker/startInfo.json");
    }

    private String loadInstructionTypesJson() {
        return AssetReader.readAsset("worker/instructionTypes.json");
    }

    private String loadLocationsJson() {
        return AssetReader.readAsset("worker/locations.json");
    }

    private String loadPublicationsJson() {
        return AssetReader.readAsset("worker/publicationsResponse.json");
    }

    private String loadSingleInstructionJson() {
        return AssetReader.readAsset("worker/singleInstruction.json");
    }

    private String loadSingleLocationJson() {
        return AssetReader.readAsset("worker/singleLocation.json");
    }

    private String loadInstructionsJson() {
        return AssetReader.readAsset("worker/instructions.json");
    }

    private String loadEmptyDataReviewJson() {
        return AssetReader.readAsset("worker/emptyDataReview.json");
    }

    private String loadFullDataReviewJson() {
        return AssetReader.readAsset("worker/fullDataReview.json");
    }

    private String loadDataWorkerJson() {
        return AssetReader.readAsset("worker/dataWorker.json");
    }

    private String loadDocumentationPhotosJson() {
        return AssetReader.readAsset("worker/documentationPhotos.json");
    }

    private String loadDeletedDocumentationPhotosJson() {
        return AssetReader.readAsset("worker/deletedDocumentationPhotos.json");
    }

    private String loadUserMessagesJson() {
        return AssetReader.readAsset("worker/userMessages.json");
    }

    /**
     * This one sits at the asset root rather than under worker/.
     */
    private String loadRatingJson() {
        return AssetReader.readAsset("rating.json");
    }
}
