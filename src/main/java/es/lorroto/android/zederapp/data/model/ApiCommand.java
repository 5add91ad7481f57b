/*
 * Lists the commands the app knows, each tied to one ApiGroup. Gson reads and writes each constant
 * through its @SerializedName string, which in every entry equals both the constant name and the
 * label passed to the constructor. Entries are ordered by group, and the ApiGroup argument alone
 * decides a command's group; WORKER and INSTRUCTIONS hold the most commands. Adding a command
 * means writing the annotation, the constant, its label and its group together, because Gson
 * matches on the annotation string, not on the Java name.
 */
package es.lorroto.android.zederapp.data.model;

import com.google.gson.annotations.SerializedName;

public enum ApiCommand{
    /**
     * Gson matches the serialized name, not the Java constant name, in JSON. The two could differ,
     * but every entry here keeps them equal.
     */
    @SerializedName("ViewAppLogin")
    ViewAppLogin("ViewAppLogin", ApiGroup.LOGIN),

    // Company
    @SerializedName("CreateCompany")
    CreateCompany("CreateCompany", ApiGroup.COMPANY),
    @SerializedName("UpdateCompany")
    UpdateCompany("UpdateCompany", ApiGroup.COMPANY),
    @SerializedName("DeleteCompany")
    DeleteCompany("DeleteCompany", ApiGroup.COMPANY),
    @SerializedName("AssignWorkerToCompany")
    AssignWorkerToCompany("AssignWorkerToCompany", ApiGroup.COMPANY),

    // User
    @SerializedName("CreateUser")
    CreateUser("CreateUser", ApiGroup.USER),
    @SerializedName("UpdateUser")
    UpdateUser("UpdateUser", ApiGroup.USER),
    @SerializedName("DeleteUser")
    DeleteUser("DeleteUser", ApiGroup.USER),
    @SerializedName("SetUserRights")
    SetUserRights("SetUserRights", ApiGroup.USER),

    // Message
    @SerializedName("CreatePublication")
    CreatePublication("CreatePublication", ApiGroup.PUBLICATIONS),
    @SerializedName("UpdatePublication")
    UpdatePublication("UpdatePublication", ApiGroup.PUBLICATIONS),
    @SerializedName("DeletePublication")
    DeletePublication("DeletePublication", ApiGroup.PUBLICATIONS),
    @SerializedName("CreateStartMessage")
    CreateStartMessage("CreateStartMessage", ApiGroup.STARTMESSAGE),
    @SerializedName("UpdateStartMessage")
    UpdateStartMessage("UpdateStartMessage", ApiGroup.STARTMESSAGE),
    @SerializedName("DeleteStartMessage")
    DeleteStartMessage("DeleteStartMessage", ApiGroup.STARTMESSAGE),

    // Worker
    @SerializedName("CreateWorker")
    CreateWorker("CreateWorker", ApiGroup.WORKER),
    @SerializedName("UpdateWorker")
    UpdateWorker("UpdateWorker", ApiGroup.WORKER),
    @SerializedName("DeleteWorker")
    DeleteWorker("DeleteWorker", ApiGroup.WORKER),
    @SerializedName("CreateWorkerNote")
    CreateWorkerNote("CreateWorkerNote", ApiGroup.WORKER),
    @SerializedName("UpdateWorkerNote")
    UpdateWorkerNote("UpdateWorkerNote", ApiGroup.WORKER),
    @SerializedName("DeleteWorkerNote")
    DeleteWorkerNote("DeleteWorkerNote", ApiGroup.WORKER),
    @SerializedName("CreateWorkerPhoto")
    CreateWorkerPhoto("CreateWorkerPhoto", ApiGroup.WORKER),
    @SerializedName("DeleteWorkerPhoto")
    DeleteWorkerPhoto("DeleteWorkerPhoto", ApiGroup.WORKER),

    // Instructions
    @SerializedName("CreateInstruction")
    CreateInstruction("CreateInstruction", ApiGroup.INSTRUCTIONS),
    @SerializedName("UpdateInstruction")
    UpdateInstruction("UpdateInstruction", ApiGroup.INSTRUCTIONS),
    @SerializedName("DeleteInstruction")
    DeleteInstruction("DeleteInstruction", ApiGroup.INSTRUCTIONS),
    /**
     * The spelling Asign is part of the serialized string, so changing it changes the JSON value
     * Gson sends and expects.
     */
    @SerializedName("AsignInstructionToWorker")
    AsignInstructionToWorker("AsignInstructionToWorker", ApiGroup.INSTRUCTIONS),
    @SerializedName("AcceptInstruction")
    AcceptInstruction("AcceptInstruction", ApiGroup.INSTRUCTIONS),
    @SerializedName("UpdateInstructionConfirmation")
    UpdateInstructionConfirmation("UpdateInstructionConfirmation", ApiGroup.INSTRUCTIONS),
    @SerializedName("DeleteInstructionConfirmation")
    DeleteInstructionConfirmation("DeleteInstructionConfirmation", ApiGroup.INSTRUCTIONS),
    @SerializedName("AddPhotoToInstruction")
    AddPhotoToInstruction("AddPhotoToInstruction", ApiGroup.INSTRUCTIONS),
    @SerializedName("DeletePhotoFromInstruction")
    DeletePhotoFromInstruction("DeletePhotoFromInstruction", ApiGroup.INSTRUCTIONS),

    // Location
    @SerializedName("CreateLocation")
    CreateLocation("CreateLocation", ApiGroup.LOCATION),
    @SerializedName("UpdateLocation")
    UpdateLocation("UpdateLocation", ApiGroup.LOCATION),
    @SerializedName("DeleteLocation")
    DeleteLocation("DeleteLocation", ApiGroup.LOCATION),
    @SerializedName("AddWorkerToLocation")
    AddWorkerToLocation("AddWorkerToLocation", ApiGroup.LOCATION);

    /**
     * Text of the command as given to the constructor; for every constant it equals the constant
     * name.
     */
    private String label;

    /**
     * Group the command belongs to, for example COMPANY for CreateCompany, set once by the
     * constructor.
     */
    private ApiGroup group;

    /**
     * Runs once per constant, in declaration order, when the enum class loads.
     */
    ApiCommand(String label, ApiGroup group){

        this.label = label;
        this.group = group;
    }
}
