/*
 * Holds one player's answers to a registration form as plain Strings: guardian contacts, doctor
 * and dentist details, and a long list of health questions. Gson fills and writes the fields by
 * reflection, using the form's question text in each @SerializedName as the JSON key. App code
 * reads and changes the same fields through matching getter and setter pairs. Most health
 * questions come as two fields, an answer and a free-text "Comments" entry, and the two are set
 * independently. No field is validated or derived from another, so any of them may be null, empty
 * or hold arbitrary text.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerFormAnswers implements Serializable
{

    @SerializedName("Parent/Guardian 1 Full Name")
    @Expose
    private String parentGuardian1FullName;
    /**
     * The relationship is free text rather than an enum, so Gson stores whatever string arrives
     * and no list of allowed relationships is enforced here.
     */
    @SerializedName("Parent/Guardian 1 Relationship To Child")
    @Expose
    private String parentGuardian1RelationshipToChild;
    /**
     * Phone numbers are kept as text with no format check. Gson's String adapter reads a JSON
     * number in this slot as its text, so 12345 arrives as "12345". A JSON object or array here
     * fails the whole parse with JsonSyntaxException.
     */
    @SerializedName("Parent/Guardian 1 Work Phone")
    @Expose
    private String parentGuardian1WorkPhone;
    /**
     * Work, cell and home numbers are independent fields, and the class does not pick a preferred
     * one. A caller looking for any reachable number must test each for null or empty itself.
     */
    @SerializedName("Parent/Guardian 1 Cell Phone")
    @Expose
    private String parentGuardian1CellPhone;
    @SerializedName("Parent/Guardian 1 Home Phone")
    @Expose
    private String parentGuardian1HomePhone;
    /**
     * The second guardian block mirrors the first key for key, differing only in the digit. An
     * edit that left a "1" inside a "2" key would give two fields the same JSON name, and Gson
     * rejects such a class with IllegalArgumentException when it first builds an adapter for it.
     */
    @SerializedName("Parent/Guardian 2 Full Name")
    @Expose
    private String parentGuardian2FullName;
    @SerializedName("Parent/Guardian 2 Relationship To Child")
    @Expose
    private String parentGuardian2RelationshipToChild;
    @SerializedName("Parent/Guardian 2 Work Phone")
    @Expose
    private String parentGuardian2WorkPhone;
    @SerializedName("Parent/Guardian 2 Cell Phone")
    @Expose
    private String parentGuardian2CellPhone;
    /**
     * When the JSON carries no second guardian at all, Gson leaves all five of these fields null.
     * Callers must tell that apart from empty strings, which Gson stores as given.
     */
    @SerializedName("Parent/Guardian 2 Home Phone")
    @Expose
    private String parentGuardian2HomePhone;
    /**
     * Name, address and phone for the doctor are unrelated Strings. A record can hold a phone
     * number with a null name, and nothing here checks that they describe the same doctor.
     */
    @SerializedName("Doctor Name")
    @Expose
    private String doctorName;
    @SerializedName("Doctor Address")
    @Expose
    private String doctorAddress;
    @SerializedName("Doctor Phone Number")
    @Expose
    private String doctorPhoneNumber;
    /**
     * Month and year of the last physical are two separate Strings rather than a date, so no range
     * check applies. "13" or "Jan" is stored as given, and a JSON number 3 becomes "3".
     */
    @SerializedName("Last Physical Exam Month")
    @Expose
    private String lastPhysicalExamMonth;
    /**
     * Keeping the year as text means ordering these values as strings compares character by
     * character, so "10" sorts before "9". Numeric comparisons need parsing first.
     */
    @SerializedName("Last Physical Exam Year")
    @Expose
    private String lastPhysicalExamYear;
    /**
     * The dentist fields follow the doctor fields' layout with their own keys. Filling one group
     * has no effect on the other.
     */
    @SerializedName("Dentist Name")
    @Expose
    private String dentistName;
    @SerializedName("Dentist Address")
    @Expose
    private String dentistAddress;
    @SerializedName("Dentist Phone Number")
    @Expose
    private String dentistPhoneNumber;
    /**
     * The commas, parentheses and trailing period are part of the JSON name. An incoming key that
     * differs by even the final period is treated by Gson as unknown and skipped, leaving this
     * field null.
     */
    @SerializedName("Allergies (Food, Insects, Drugs, Latex, etc.)")
    @Expose
    private String allergiesFoodInsectsDrugsLatexEtc;
    /**
     * Each "Comments" key is the question text with " Comments" appended, and Gson sets it
     * independently of its answer. A comment can therefore exist beside a null answer, or the
     * reverse, and code reading one must not assume the other is present.
     */
    @SerializedName("Allergies (Food, Insects, Drugs, Latex, etc.) Comments")
    @Expose
    private String allergiesFoodInsectsDrugsLatexEtcComments;
    @SerializedName("Allergies (Seasonal)")
    @Expose
    private String allergiesSeasonal;
    @SerializedName("Allergies (Seasonal) Comments")
    @Expose
    private String allergiesSeasonalComments;
    /**
     * Answers are stored exactly as received, with no normalisation of case or spelling. A check
     * for a particular value must handle null first, because calling equals on a null field throws
     * NullPointerException; putting the literal first, as in "Yes".equals(value), avoids that.
     */
    @SerializedName("Asthma or Breathing")
    @Expose
    private String asthmaOrBreathing;
    @SerializedName("Asthma or Breathing Comments")
    @Expose
    private String asthmaOrBreathingComments;
    @SerializedName("Behavioral or Emotional")
    @Expose
    private String behavioralOrEmotional;
    @SerializedName("Behavioral or Emotional Comments")
    @Expose
    private String behavioralOrEmotionalComments;
    @SerializedName("Birth Defect(s)")
    @Expose
    private String birthDefectS;
    @SerializedName("Birth Defect(s) Comments")
    @Expose
    private String birthDefectSComments;
    /**
     * Single-word keys still need their exact capitalisation. A JSON key "bladder" would not match
     * "Bladder", and Gson would skip it as an unknown name.
     */
    @SerializedName("Bladder")
    @Expose
    private String bladder;
    @SerializedName("Bladder Comments")
    @Expose
    private String bladderComments;
    @SerializedName("Bleeding")
    @Expose
    private String bleeding;
    @SerializedName("Bleeding Comments")
    @Expose
    private String bleedingComments;
    @SerializedName("Bowels")
    @Expose
    private String bowels;
    @SerializedName("Bowels Comments")
    @Expose
    private String bowelsComments;
    @SerializedName("Cerebral Palsy")
    @Expose
    private String cerebralPalsy;
    @SerializedName("Cerebral Palsy Comments")
    @Expose
    private String cerebralPalsyComments;
    @SerializedName("Communication")
    @Expose
    private String communication;
    @SerializedName("Communication Comments")
    @Expose
    private String communicationComments;
    @SerializedName("Coughing")
    @Expose
    private String coughing;
    @SerializedName("Coughing Comments")
    @Expose
    private String coughingComments;
    @SerializedName("Developmental Delay")
    @Expose
    private String developmentalDelay;
    @SerializedName("Developmental Delay Comments")
    @Expose
    private String developmentalDelayComments;
    /**
     * Gson's String adapter also accepts JSON booleans, turning true into "true". Form data that
     * sends yes/no answers as booleans therefore still parses into these String fields.
     */
    @SerializedName("Diabetes")
    @Expose
    private String diabetes;
    @SerializedName("Diabetes Comments")
    @Expose
    private String diabetesComments;
    @SerializedName("Dietary Restrictions")
    @Expose
    private String dietaryRestrictions;
    @SerializedName("Dietary Restrictions Comments")
    @Expose
    private String dietaryRestrictionsComments;
    @SerializedName("Ears or Deafness")
    @Expose
    private String earsOrDeafness;
    @SerializedName("Ears or Deafness Comments")
    @Expose
    private String earsOrDeafnessComments;
    @SerializedName("Eyes or Vision")
    @Expose
    private String eyesOrVision;
    @SerializedName("Eyes or Vision Comments")
    @Expose
    private String eyesOrVisionComments;
    @SerializedName("Feeding")
    @Expose
    private String feeding;
    @SerializedName("Feeding Comments")
    @Expose
    private String feedingComments;
    @SerializedName("Head Injury")
    @Expose
    private String headInjury;
    @SerializedName("Head Injury Comments")
    @Expose
    private String headInjuryComments;
    @SerializedName("Heart")
    @Expose
    private String heart;
    @SerializedName("Heart Comments")
    @Expose
    private String heartComments;
    @SerializedName("Hospitalization")
    @Expose
    private String hospitalization;
    @SerializedName("Hospitalization Comments")
    @Expose
    private String hospitalizationComments;
    /**
     * The slash inside "Lead Poisoning/Exposure" is an ordinary character in a JSON key and needs
     * no escaping in the annotation.
     */
    @SerializedName("Lead Poisoning/Exposure")
    @Expose
    private String leadPoisoningExposure;
    @SerializedName("Lead Poisoning/Exposure Comments")
    @Expose
    private String leadPoisoningExposureComments;
    /**
     * This question is stored apart from the general allergy fields, and nothing links the two. A
     * record can report a life-threatening reaction while the general allergy answer is null, so a
     * check for allergies has to read both.
     */
    @SerializedName("Life Threatening Allergic Reactions")
    @Expose
    private String lifeThreateningAllergicReactions;
    @SerializedName("Life Threatening Allergic Reactions Comments")
    @Expose
    private String lifeThreateningAllergicReactionsComments;
    /**
     * Any limits on activity live only as text in this pair. No method here interprets them, so
     * enforcing a limit belongs to the code that reads the getter.
     */
    @SerializedName("Limits on Physical Activity")
    @Expose
    private String limitsOnPhysicalActivity;
    @SerializedName("Limits on Physical Activity Comments")
    @Expose
    private String limitsOnPhysicalActivityComments;
    @SerializedName("Meningitis")
    @Expose
    private String meningitis;
    @SerializedName("Meningitis Comments")
    @Expose
    private String meningitisComments;
    /**
     * The lowercase "if any" is part of the key, so the casing must match the incoming JSON
     * exactly.
     */
    @SerializedName("Mobility-Assistive Devices if any")
    @Expose
    private String mobilityAssistiveDevicesIfAny;
    @SerializedName("Mobility-Assistive Devices if any Comments")
    @Expose
    private String mobilityAssistiveDevicesIfAnyComments;
    @SerializedName("Prematurity")
    @Expose
    private String prematurity;
    @SerializedName("Prematurity Comments")
    @Expose
    private String prematurityComments;
    @SerializedName("Psychiatric Concerns")
    @Expose
    private String psychiatricConcerns;
    @SerializedName("Psychiatric Concerns Comments")
    @Expose
    private String psychiatricConcernsComments;
    @SerializedName("Seizures")
    @Expose
    private String seizures;
    @SerializedName("Seizures Comments")
    @Expose
    private String seizuresComments;
    @SerializedName("Sickle Cell Disease")
    @Expose
    private String sickleCellDisease;
    @SerializedName("Sickle Cell Disease Comments")
    @Expose
    private String sickleCellDiseaseComments;
    /**
     * As with other slashed keys, "Speech/Language" is matched literally; the Java field simply
     * drops the slash.
     */
    @SerializedName("Speech/Language")
    @Expose
    private String speechLanguage;
    @SerializedName("Speech/Language Comments")
    @Expose
    private String speechLanguageComments;
    @SerializedName("Surgery")
    @Expose
    private String surgery;
    @SerializedName("Surgery Comments")
    @Expose
    private String surgeryComments;
    /**
     * "Other" and its comments catch conditions not covered above. They are still plain Strings
     * with no structure, so several conditions may share this one text value.
     */
    @SerializedName("Other")
    @Expose
    private String other;
    @SerializedName("Other Comments")
    @Expose
    private String otherComments;
    /**
     * Special needs are recorded separately from every condition above. No field is derived from
     * the others, so setting a condition answer does not mark special needs.
     */
    @SerializedName("Special Needs")
    @Expose
    private String specialNeeds;
    @SerializedName("Special Needs Comments")
    @Expose
    private String specialNeedsComments;
    /**
     * Residence inside and outside the country are two independent questions. Nothing enforces
     * that only one is answered, so a record can hold both, or neither.
     */
    @SerializedName("Reside in USA")
    @Expose
    private String resideInUSA;
    @SerializedName("Reside in USA Comments")
    @Expose
    private String resideInUSAComments;
    /**
     * The exemption answer and its comments are stored as text only. Any rule about immunizations
     * is applied by whatever code reads them.
     */
    @SerializedName("Exempt from Immunizations")
    @Expose
    private String exemptFromImmunizations;
    @SerializedName("Exempt from Immunizations Comments")
    @Expose
    private String exemptFromImmunizationsComments;
    /**
     * This field pairs logically with the in-country question above, but Gson fills each from its
     * own key. A mismatch between the two is kept as received.
     */
    @SerializedName("Reside Outside USA")
    @Expose
    private String resideOutsideUSA;
    @SerializedName("Reside Outside USA Comments")
    @Expose
    private String resideOutsideUSAComments;
    /**
     * Medication details arrive as free text, so doses or schedules are not parsed here.
     */
    @SerializedName("Medication")
    @Expose
    private String medication;
    @SerializedName("Medication Comments")
    @Expose
    private String medicationComments;
    @SerializedName("Receive Special Treatments")
    @Expose
    private String receiveSpecialTreatments;
    @SerializedName("Receive Special Treatments Comments")
    @Expose
    private String receiveSpecialTreatmentsComments;
    @SerializedName("Require Special Procedure")
    @Expose
    private String requireSpecialProcedure;
    @SerializedName("Require Special Procedure Comments")
    @Expose
    private String requireSpecialProcedureComments;

    /**
     * This is the only constructor. It takes 96 String parameters in field declaration order, and
     * because all share one type, swapping two arguments compiles and silently stores answers
     * under the wrong questions. With no no-argument constructor present, Gson does not call this
     * one when deserializing. It allocates the object without running any constructor and sets
     * only the fields whose keys are present, leaving the rest null.
     */
    public PlayerFormAnswers(String parentGuardian1FullName, String parentGuardian1RelationshipToChild, String parentGuardian1WorkPhone, String parentGuardian1CellPhone, String parentGuardian1HomePhone, String parentGuardian2FullName, String parentGuardian2RelationshipToChild, String parentGuardian2WorkPhone, String parentGuardian2CellPhone, String parentGuardian2HomePhone, String doctorName, String doctorAddress, String doctorPhoneNumber, String lastPhysicalExamMonth, String lastPhysicalExamYear, String dentistName, String dentistAddress, String dentistPhoneNumber, String allergiesFoodInsectsDrugsLatexEtc, String allergiesFoodInsectsDrugsLatexEtcComments, String allergiesSeasonal, String allergiesSeasonalComments, String asthmaOrBreathing, String asthmaOrBreathingComments, String behavioralOrEmotional, String behavioralOrEmotionalComments, String birthDefectS, String birthDefectSComments, String bladder, String bladderComments, String bleeding, String bleedingComments, String bowels, String bowelsComments, String cerebralPalsy, String cerebralPalsyComments, String communication, String communicationComments, String coughing, String coughingComments, String developmentalDelay, String developmentalDelayComments, String diabetes, String diabetesComments, String dietaryRestrictions, String dietaryRestrictionsComments, String earsOrDeafness, String earsOrDeafnessComments, String eyesOrVision, String eyesOrVisionComments, String feeding, String feedingComments, String headInjury, String headInjuryComments, String heart, String heartComments, String hospitalization, String hospitalizationComments, String leadPoisoningExposure, String leadPoisoningExposureComments, String lifeThreateningAllergicReactions, String lifeThreateningAllergicReactionsComments, String limitsOnPhysicalActivity, String limitsOnPhysicalActivityComments, String meningitis, String meningitisComments, String mobilityAssistiveDevicesIfAny, String mobilityAssistiveDevicesIfAnyComments, String prematurity, String prematurityComments, String psychiatricConcerns, String psychiatricConcernsComments, String seizures, String seizuresComments, String sickleCellDisease, String sickleCellDiseaseComments, String speechLanguage, String speechLanguageComments, String surgery, String surgeryComments, String other, String otherComments, String specialNeeds, String specialNeedsComments, String resideInUSA, String resideInUSAComments, String exemptFromImmunizations, String exemptFromImmunizationsComments, String resideOutsideUSA, String resideOutsideUSAComments, String medication, String medicationComments, String receiveSpecialTreatments, String receiveSpecialTreatmentsComments, String requireSpecialProcedure, String requireSpecialProcedureComments) {
        // Each argument is stored as given, with no trimming, defaulting or null check. An empty
        // string stays distinct from null: by default Gson writes "" as an empty value but omits
        // null fields entirely unless serializeNulls is enabled.
        this.parentGuardian1FullName = parentGuardian1FullName;
        this.parentGuardian1RelationshipToChild = parentGuardian1RelationshipToChild;
        this.parentGuardian1WorkPhone = parentGuardian1WorkPhone;
        this.parentGuardian1CellPhone = parentGuardian1CellPhone;
        this.parentGuardian1HomePhone = parentGuardian1HomePhone;
        this.parentGuardian2FullName = parentGuardian2FullName;
        this.parentGuardian2RelationshipToChild = parentGuardian2RelationshipToChild;
        this.parentGuardian2WorkPhone = parentGuardian2WorkPhone;
        this.parentGuardian2CellPhone = parentGuardian2CellPhone;
        this.parentGuardian2HomePhone = parentGuardian2HomePhone;
        this.doctorName = doctorName;
        this.doctorAddress = doctorAddress;
        this.doctorPhoneNumber = doctorPhoneNumber;
        this.lastPhysicalExamMonth = lastPhysicalExamMonth;
        this.lastPhysicalExamYear = lastPhysicalExamYear;
        this.dentistName = dentistName;
        this.dentistAddress = dentistAddress;
        this.dentistPhoneNumber = dentistPhoneNumber;
        // The allergy answer and its comments are stored side by side but independently; passing
        // null for one leaves the other unaffected.
        this.allergiesFoodInsectsDrugsLatexEtc = allergiesFoodInsectsDrugsLatexEtc;
        this.allergiesFoodInsectsDrugsLatexEtcComments = allergiesFoodInsectsDrugsLatexEtcComments;
        this.allergiesSeasonal = allergiesSeasonal;
        this.allergiesSeasonalComments = allergiesSeasonalComments;
        this.asthmaOrBreathing = asthmaOrBreathing;
        this.asthmaOrBreathingComments = asthmaOrBreathingComments;
        this.behavioralOrEmotional = behavioralOrEmotional;
        this.behavioralOrEmotionalComments = behavioralOrEmotionalComments;
        this.birthDefectS = birthDefectS;
        this.birthDefectSComments = birthDefectSComments;
        this.bladder = bladder;
        this.bladderComments = bladderComments;
        this.bleeding = bleeding;
        this.bleedingComments = bleedingComments;
        this.bowels = bowels;
        this.bowelsComments = bowelsComments;
        this.cerebralPalsy = cerebralPalsy;
        this.cerebralPalsyComments = cerebralPalsyComments;
        this.communication = communication;
        this.communicationComments = communicationComments;
        this.coughing = coughing;
        this.coughingComments = coughingComments;
        this.developmentalDelay = developmentalDelay;
        this.developmentalDelayComments = developmentalDelayComments;
        this.diabetes = diabetes;
        this.diabetesComments = diabetesComments;
        this.dietaryRestrictions = dietaryRestrictions;
        this.dietaryRestrictionsComments = dietaryRestrictionsComments;
        this.earsOrDeafness = earsOrDeafness;
        this.earsOrDeafnessComments = earsOrDeafnessComments;
        this.eyesOrVision = eyesOrVision;
        this.eyesOrVisionComments = eyesOrVisionComments;
        this.feeding = feeding;
        this.feedingComments = feedingComments;
        this.headInjury = headInjury;
        this.headInjuryComments = headInjuryComments;
        this.heart = heart;
        this.heartComments = heartComments;
        this.hospitalization = hospitalization;
        this.hospitalizationComments = hospitalizationComments;
        this.leadPoisoningExposure = leadPoisoningExposure;
        this.leadPoisoningExposureComments = leadPoisoningExposureComments;
        this.lifeThreateningAllergicReactions = lifeThreateningAllergicReactions;
        this.lifeThreateningAllergicReactionsComments = lifeThreateningAllergicReactionsComments;
        this.limitsOnPhysicalActivity = limitsOnPhysicalActivity;
        this.limitsOnPhysicalActivityComments = limitsOnPhysicalActivityComments;
        this.meningitis = meningitis;
        this.meningitisComments = meningitisComments;
        this.mobilityAssistiveDevicesIfAny = mobilityAssistiveDevicesIfAny;
        this.mobilityAssistiveDevicesIfAnyComments = mobilityAssistiveDevicesIfAnyComments;
        this.prematurity = prematurity;
        this.prematurityComments = prematurityComments;
        this.psychiatricConcerns = psychiatricConcerns;
        this.psychiatricConcernsComments = psychiatricConcernsComments;
        this.seizures = seizures;
        this.seizuresComments = seizuresComments;
        this.sickleCellDisease = sickleCellDisease;
        this.sickleCellDiseaseComments = sickleCellDiseaseComments;
        this.speechLanguage = speechLanguage;
        this.speechLanguageComments = speechLanguageComments;
        this.surgery = surgery;
        this.surgeryComments = surgeryComments;
        this.other = other;
        this.otherComments = otherComments;
        this.specialNeeds = specialNeeds;
        this.specialNeedsComments = specialNeedsComments;
        this.resideInUSA = resideInUSA;
        this.resideInUSAComments = resideInUSAComments;
        this.exemptFromImmunizations = exemptFromImmunizations;
        this.exemptFromImmunizationsComments = exemptFromImmunizationsComments;
        this.resideOutsideUSA = resideOutsideUSA;
        this.resideOutsideUSAComments = resideOutsideUSAComments;
        this.medication = medication;
        this.medicationComments = medicationComments;
        this.receiveSpecialTreatments = receiveSpecialTreatments;
        this.receiveSpecialTreatmentsComments = receiveSpecialTreatmentsComments;
        this.requireSpecialProcedure = requireSpecialProcedure;
        // After the last assignment every field holds exactly the caller's argument. No value is
        // copied, derived or replaced.
        this.requireSpecialProcedureComments = requireSpecialProcedureComments;
    }

    /**
     * Getters return the stored reference. Strings are immutable, so a caller cannot change the
     * record through it. Gson reads fields directly rather than through getters, so logic added
     * here would not affect JSON output.
     */
    public String getParentGuardian1FullName() {
        return parentGuardian1FullName;
    }

    /**
     * Setters are likewise bypassed by Gson during parsing, so validation added here would not run
     * on deserialized data. Setting null makes the key disappear from Gson output under default
     * settings.
     */
    public void setParentGuardian1FullName(String parentGuardian1FullName) {
        this.parentGuardian1FullName = parentGuardian1FullName;
    }

    public String getParentGuardian1RelationshipToChild() {
        return parentGuardian1RelationshipToChild;
    }

    public void setParentGuardian1RelationshipToChild(String parentGuardian1RelationshipToChild) {
        this.parentGuardian1RelationshipToChild = parentGuardian1RelationshipToChild;
    }

    public String getParentGuardian1WorkPhone() {
        return parentGuardian1WorkPhone;
    }

    public void setParentGuardian1WorkPhone(String parentGuardian1WorkPhone) {
        this.parentGuardian1WorkPhone = parentGuardian1WorkPhone;
    }

    public String getParentGuardian1CellPhone() {
        return parentGuardian1CellPhone;
    }

    public void setParentGuardian1CellPhone(String parentGuardian1CellPhone) {
        this.parentGuardian1CellPhone = parentGuardian1CellPhone;
    }

    public String getParentGuardian1HomePhone() {
        return parentGuardian1HomePhone;
    }

    public void setParentGuardian1HomePhone(String parentGuardian1HomePhone) {
        this.parentGuardian1HomePhone = parentGuardian1HomePhone;
    }

    public String getParentGuardian2FullName() {
        return parentGuardian2FullName;
    }

    public void setParentGuardian2FullName(String parentGuardian2FullName) {
        this.parentGuardian2FullName = parentGuardian2FullName;
    }

    public String getParentGuardian2RelationshipToChild() {
        return parentGuardian2RelationshipToChild;
    }

    public void setParentGuardian2RelationshipToChild(String parentGuardian2RelationshipToChild) {
        this.parentGuardian2RelationshipToChild = parentGuardian2RelationshipToChild;
    }

    public String getParentGuardian2WorkPhone() {
        return parentGuardian2WorkPhone;
    }

    public void setParentGuardian2WorkPhone(String parentGuardian2WorkPhone) {
        this.parentGuardian2WorkPhone = parentGuardian2WorkPhone;
    }

    public String getParentGuardian2CellPhone() {
        return parentGuardian2CellPhone;
    }

    public void setParentGuardian2CellPhone(String parentGuardian2CellPhone) {
        this.parentGuardian2CellPhone = parentGuardian2CellPhone;
    }

    public String getParentGuardian2HomePhone() {
        return parentGuardian2HomePhone;
    }

    public void setParentGuardian2HomePhone(String parentGuardian2HomePhone) {
        this.parentGuardian2HomePhone = parentGuardian2HomePhone;
    }

    /**
     * Returns null both when the JSON lacked the "Doctor Name" key and when it sent an explicit
     * null. It returns "" when the form sent an empty answer, so display code should handle both.
     */
    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorAddress() {
        return doctorAddress;
    }

    public void setDoctorAddress(String doctorAddress) {
        this.doctorAddress = doctorAddress;
    }

    public String getDoctorPhoneNumber() {
        return doctorPhoneNumber;
    }

    public void setDoctorPhoneNumber(String doctorPhoneNumber) {
        this.doctorPhoneNumber = doctorPhoneNumber;
    }

    /**
     * Turning this into a number with Integer.parseInt throws NumberFormatException for text such
     * as "Jan" and for null. Callers need to guard both cases.
     */
    public String getLastPhysicalExamMonth() {
        return lastPhysicalExamMonth;
    }

    public void setLastPhysicalExamMonth(String lastPhysicalExamMonth) {
        this.lastPhysicalExamMonth = lastPhysicalExamMonth;
    }

    /**
     * The year is returned as text; the same parsing caution applies. "99" and "1999" are both
     * accepted as stored values.
     */
    public String getLastPhysicalExamYear() {
        return lastPhysicalExamYear;
    }

    public void setLastPhysicalExamYear(String lastPhysicalExamYear) {
        this.lastPhysicalExamYear = lastPhysicalExamYear;
    }

    public String getDentistName() {
        return dentistName;
    }

    public void setDentistName(String dentistName) {
        this.dentistName = dentistName;
    }

    public String getDentistAddress() {
        return dentistAddress;
    }

    public void setDentistAddress(String dentistAddress) {
        this.dentistAddress = dentistAddress;
    }

    public String getDentistPhoneNumber() {
        return dentistPhoneNumber;
    }

    public void setDentistPhoneNumber(String dentistPhoneNumber) {
        this.dentistPhoneNumber = dentistPhoneNumber;
    }

    /**
     * Returns the answer alone; the matching comment text is only available through its own
     * getter.
     */
    public String getAllergiesFoodInsectsDrugsLatexEtc() {
        return allergiesFoodInsectsDrugsLatexEtc;
    }

    public void setAllergiesFoodInsectsDrugsLatexEtc(String allergiesFoodInsectsDrugsLatexEtc) {
        this.allergiesFoodInsectsDrugsLatexEtc = allergiesFoodInsectsDrugsLatexEtc;
    }

    public String getAllergiesFoodInsectsDrugsLatexEtcComments() {
        return allergiesFoodInsectsDrugsLatexEtcComments;
    }

    public void setAllergiesFoodInsectsDrugsLatexEtcComments(String allergiesFoodInsectsDrugsLatexEtcComments) {
        this.allergiesFoodInsectsDrugsLatexEtcComments = allergiesFoodInsectsDrugsLatexEtcComments;
    }

    public String getAllergiesSeasonal() {
        return allergiesSeasonal;
    }

    public void setAllergiesSeasonal(String allergiesSeasonal) {
        this.allergiesSeasonal = allergiesSeasonal;
    }

    public String getAllergiesSeasonalComments() {
        return allergiesSeasonalComments;
    }

    public void setAllergiesSeasonalComments(String allergiesSeasonalComments) {
        this.allergiesSeasonalComments = allergiesSeasonalComments;
    }

    public String getAsthmaOrBreathing() {
        return asthmaOrBreathing;
    }

    public void setAsthmaOrBreathing(String asthmaOrBreathing) {
        this.asthmaOrBreathing = asthmaOrBreathing;
    }

    public String getAsthmaOrBreathingComments() {
        return asthmaOrBreathingComments;
    }

    public void setAsthmaOrBreathingComments(String asthmaOrBreathingComments) {
        this.asthmaOrBreathingComments = asthmaOrBreathingComments;
    }

    public String getBehavioralOrEmotional() {
        return behavioralOrEmotional;
    }

    public void setBehavioralOrEmotional(String behavioralOrEmotional) {
        this.behavioralOrEmotional = behavioralOrEmotional;
    }

    public String getBehavioralOrEmotionalComments() {
        return behavioralOrEmotionalComments;
    }

    public void setBehavioralOrEmotionalComments(String behavioralOrEmotionalComments) {
        this.behavioralOrEmotionalComments = behavioralOrEmotionalComments;
    }

    /**
     * Getter and setter names follow the Java field rather than the JSON key, so renaming the
     * field renames these methods without touching the JSON mapping.
     */
    public String getBirthDefectS() {
        return birthDefectS;
    }

    public void setBirthDefectS(String birthDefectS) {
        this.birthDefectS = birthDefectS;
    }

    public String getBirthDefectSComments() {
        return birthDefectSComments;
    }

    public void setBirthDefectSComments(String birthDefectSComments) {
        this.birthDefectSComments = birthDefectSComments;
    }

    public String getBladder() {
        return bladder;
    }

    public void setBladder(String bladder) {
        this.bladder = bladder;
    }

    public String getBladderComments() {
        return bladderComments;
    }

    public void setBladderComments(String bladderComments) {
        this.bladderComments = bladderComments;
    }

    public String getBleeding() {
        return bleeding;
    }

    public void setBleeding(String bleeding) {
        this.bleeding = bleeding;
    }

    public String getBleedingComments() {
        return bleedingComments;
    }

    public void setBleedingComments(String bleedingComments) {
        this.bleedingComments = bleedingComments;
    }

    public String getBowels() {
        return bowels;
    }

    public void setBowels(String bowels) {
        this.bowels = bowels;
    }

    public String getBowelsComments() {
        return bowelsComments;
    }

    public void setBowelsComments(String bowelsComments) {
        this.bowelsComments = bowelsComments;
    }

    public String getCerebralPalsy() {
        return cerebralPalsy;
    }

    public void setCerebralPalsy(String cerebralPalsy) {
        this.cerebralPalsy = cerebralPalsy;
    }

    public String getCerebralPalsyComments() {
        return cerebralPalsyComments;
    }

    public void setCerebralPalsyComments(String cerebralPalsyComments) {
        this.cerebralPalsyComments = cerebralPalsyComments;
    }

    public String getCommunication() {
        return communication;
    }

    public void setCommunication(String communication) {
        this.communication = communication;
    }

    public String getCommunicationComments() {
        return communicationComments;
    }

    public void setCommunicationComments(String communicationComments) {
        this.communicationComments = communicationComments;
    }

    public String getCoughing() {
        return coughing;
    }

    public void setCoughing(String coughing) {
        this.coughing = coughing;
    }

    public String getCoughingComments() {
        return coughingComments;
    }

    public void setCoughingComments(String coughingComments) {
        this.coughingComments = coughingComments;
    }

    public String getDevelopmentalDelay() {
        return developmentalDelay;
    }

    public void setDevelopmentalDelay(String developmentalDelay) {
        this.developmentalDelay = developmentalDelay;
    }

    public String getDevelopmentalDelayComments() {
        return developmentalDelayComments;
    }

    public void setDevelopmentalDelayComments(String developmentalDelayComments) {
        this.developmentalDelayComments = developmentalDelayComments;
    }

    public String getDiabetes() {
        return diabetes;
    }

    public void setDiabetes(String diabetes) {
        this.diabetes = diabetes;
    }

    public String getDiabetesComments() {
        return diabetesComments;
    }

    public void setDiabetesComments(String diabetesComments) {
        this.diabetesComments = diabetesComments;
    }

    public String getDietaryRestrictions() {
        return dietaryRestrictions;
    }

    public void setDietaryRestrictions(String dietaryRestrictions) {
        this.dietaryRestrictions = dietaryRestrictions;
    }

    public String getDietaryRestrictionsComments() {
        return dietaryRestrictionsComments;
    }

    public void setDietaryRestrictionsComments(String dietaryRestrictionsComments) {
        this.dietaryRestrictionsComments = dietaryRestrictionsComments;
    }

    public String getEarsOrDeafness() {
        return earsOrDeafness;
    }

    public void setEarsOrDeafness(String earsOrDeafness) {
        this.earsOrDeafness = earsOrDeafness;
    }

    public String getEarsOrDeafnessComments() {
        return earsOrDeafnessComments;
    }

    public void setEarsOrDeafnessComments(String earsOrDeafnessComments) {
        this.earsOrDeafnessComments = earsOrDeafnessComments;
    }

    public String getEyesOrVision() {
        return eyesOrVision;
    }

    public void setEyesOrVision(String eyesOrVision) {
        this.eyesOrVision = eyesOrVision;
    }

    public String getEyesOrVisionComments() {
        return eyesOrVisionComments;
    }

    public void setEyesOrVisionComments(String eyesOrVisionComments) {
        this.eyesOrVisionComments = eyesOrVisionComments;
    }

    public String getFeeding() {
        return feeding;
    }

    public void setFeeding(String feeding) {
        this.feeding = feeding;
    }

    public String getFeedingComments() {
        return feedingComments;
    }

    public void setFeedingComments(String feedingComments) {
        this.feedingComments = feedingComments;
    }

    public String getHeadInjury() {
        return headInjury;
    }

    public void setHeadInjury(String headInjury) {
        this.headInjury = headInjury;
    }

    public String getHeadInjuryComments() {
        return headInjuryComments;
    }

    public void setHeadInjuryComments(String headInjuryComments) {
        this.headInjuryComments = headInjuryComments;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public String getHeartComments() {
        return heartComments;
    }

    public void setHeartComments(String heartComments) {
        this.heartComments = heartComments;
    }

    public String getHospitalization() {
        return hospitalization;
    }

    public void setHospitalization(String hospitalization) {
        this.hospitalization = hospitalization;
    }

    public String getHospitalizationComments() {
        return hospitalizationComments;
    }

    public void setHospitalizationComments(String hospitalizationComments) {
        this.hospitalizationComments = hospitalizationComments;
    }

    public String getLeadPoisoningExposure() {
        return leadPoisoningExposure;
    }

    public void setLeadPoisoningExposure(String leadPoisoningExposure) {
        this.leadPoisoningExposure = leadPoisoningExposure;
    }

    public String getLeadPoisoningExposureComments() {
        return leadPoisoningExposureComments;
    }

    public void setLeadPoisoningExposureComments(String leadPoisoningExposureComments) {
        this.leadPoisoningExposureComments = leadPoisoningExposureComments;
    }

    /**
     * A null result here means the key was absent or null, not that the answer was negative.
     * Callers that need a definite answer must treat null as unknown.
     */
    public String getLifeThreateningAllergicReactions() {
        return lifeThreateningAllergicReactions;
    }

    public void setLifeThreateningAllergicReactions(String lifeThreateningAllergicReactions) {
        this.lifeThreateningAllergicReactions = lifeThreateningAllergicReactions;
    }

    public String getLifeThreateningAllergicReactionsComments() {
        return lifeThreateningAllergicReactionsComments;
    }

    public void setLifeThreateningAllergicReactionsComments(String lifeThreateningAllergicReactionsComments) {
        this.lifeThreateningAllergicReactionsComments = lifeThreateningAllergicReactionsComments;
    }

    public String getLimitsOnPhysicalActivity() {
        return limitsOnPhysicalActivity;
    }

    public void setLimitsOnPhysicalActivity(String limitsOnPhysicalActivity) {
        this.limitsOnPhysicalActivity = limitsOnPhysicalActivity;
    }

    public String getLimitsOnPhysicalActivityComments() {
        return limitsOnPhysicalActivityComments;
    }

    public void setLimitsOnPhysicalActivityComments(String limitsOnPhysicalActivityComments) {
        this.limitsOnPhysicalActivityComments = limitsOnPhysicalActivityComments;
    }

    public String getMeningitis() {
        return meningitis;
    }

    public void setMeningitis(String meningitis) {
        this.meningitis = meningitis;
    }

    public String getMeningitisComments() {
        return meningitisComments;
    }

    public void setMeningitisComments(String meningitisComments) {
        this.meningitisComments = meningitisComments;
    }

    public String getMobilityAssistiveDevicesIfAny() {
        return mobilityAssistiveDevicesIfAny;
    }

    public void setMobilityAssistiveDevicesIfAny(String mobilityAssistiveDevicesIfAny) {
        this.mobilityAssistiveDevicesIfAny = mobilityAssistiveDevicesIfAny;
    }

    public String getMobilityAssistiveDevicesIfAnyComments() {
        return mobilityAssistiveDevicesIfAnyComments;
    }

    public void setMobilityAssistiveDevicesIfAnyComments(String mobilityAssistiveDevicesIfAnyComments) {
        this.mobilityAssistiveDevicesIfAnyComments = mobilityAssistiveDevicesIfAnyComments;
    }

    public String getPrematurity() {
        return prematurity;
    }

    public void setPrematurity(String prematurity) {
        this.prematurity = prematurity;
    }

    public String getPrematurityComments() {
        return prematurityComments;
    }

    public void setPrematurityComments(String prematurityComments) {
        this.prematurityComments = prematurityComments;
    }

    public String getPsychiatricConcerns() {
        return psychiatricConcerns;
    }

    public void setPsychiatricConcerns(String psychiatricConcerns) {
        this.psychiatricConcerns = psychiatricConcerns;
    }

    public String getPsychiatricConcernsComments() {
        return psychiatricConcernsComments;
    }

    public void setPsychiatricConcernsComments(String psychiatricConcernsComments) {
        this.psychiatricConcernsComments = psychiatricConcernsComments;
    }

    public String getSeizures() {
        return seizures;
    }

    public void setSeizures(String seizures) {
        this.seizures = seizures;
    }

    public String getSeizuresComments() {
        return seizuresComments;
    }

    public void setSeizuresComments(String seizuresComments) {
        this.seizuresComments = seizuresComments;
    }

    public String getSickleCellDisease() {
        return sickleCellDisease;
    }

    public void setSickleCellDisease(String sickleCellDisease) {
        this.sickleCellDisease = sickleCellDisease;
    }

    public String getSickleCellDiseaseComments() {
        return sickleCellDiseaseComments;
    }

    public void setSickleCellDiseaseComments(String sickleCellDiseaseComments) {
        this.sickleCellDiseaseComments = sickleCellDiseaseComments;
    }

    public String getSpeechLanguage() {
        return speechLanguage;
    }

    public void setSpeechLanguage(String speechLanguage) {
        this.speechLanguage = speechLanguage;
    }

    public String getSpeechLanguageComments() {
        return speechLanguageComments;
    }

    public void setSpeechLanguageComments(String speechLanguageComments) {
        this.speechLanguageComments = speechLanguageComments;
    }

    public String getSurgery() {
        return surgery;
    }

    public void setSurgery(String surgery) {
        this.surgery = surgery;
    }

    public String getSurgeryComments() {
        return surgeryComments;
    }

    public void setSurgeryComments(String surgeryComments) {
        this.surgeryComments = surgeryComments;
    }

    /**
     * Returns whatever free text was supplied for conditions outside the named list; the class
     * imposes no length limit.
     */
    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOtherComments() {
        return otherComments;
    }

    public void setOtherComments(String otherComments) {
        this.otherComments = otherComments;
    }

    public String getSpecialNeeds() {
        return specialNeeds;
    }

    public void setSpecialNeeds(String specialNeeds) {
        this.specialNeeds = specialNeeds;
    }

    public String getSpecialNeedsComments() {
        return specialNeedsComments;
    }

    public void setSpecialNeedsComments(String specialNeedsComments) {
        this.specialNeedsComments = specialNeedsComments;
    }

    /**
     * Read together with the outside-country getter when a single residence status is needed,
     * since both may be set or both may be null.
     */
    public String getResideInUSA() {
        return resideInUSA;
    }

    public void setResideInUSA(String resideInUSA) {
        this.resideInUSA = resideInUSA;
    }

    public String getResideInUSAComments() {
        return resideInUSAComments;
    }

    public void setResideInUSAComments(String resideInUSAComments) {
        this.resideInUSAComments = resideInUSAComments;
    }

    /**
     * The exemption answer is returned as raw text; interpreting it is up to the caller.
     */
    public String getExemptFromImmunizations() {
        return exemptFromImmunizations;
    }

    public void setExemptFromImmunizations(String exemptFromImmunizations) {
        this.exemptFromImmunizations = exemptFromImmunizations;
    }

    public String getExemptFromImmunizationsComments() {
        return exemptFromImmunizationsComments;
    }

    public void setExemptFromImmunizationsComments(String exemptFromImmunizationsComments) {
        this.exemptFromImmunizationsComments = exemptFromImmunizationsComments;
    }

    /**
     * Independent of the in-country answer above; this getter does not consult it.
     */
    public String getResideOutsideUSA() {
        return resideOutsideUSA;
    }

    public void setResideOutsideUSA(String resideOutsideUSA) {
        this.resideOutsideUSA = resideOutsideUSA;
    }

    public String getResideOutsideUSAComments() {
        return resideOutsideUSAComments;
    }

    public void setResideOutsideUSAComments(String resideOutsideUSAComments) {
        this.resideOutsideUSAComments = resideOutsideUSAComments;
    }

    /**
     * The medication text is returned unchanged, and the record keeps no list or count of
     * medications.
     */
    public String getMedication() {
        return medication;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public String getMedicationComments() {
        return medicationComments;
    }

    public void setMedicationComments(String medicationComments) {
        this.medicationComments = medicationComments;
    }

    public String getReceiveSpecialTreatments() {
        return receiveSpecialTreatments;
    }

    public void setReceiveSpecialTreatments(String receiveSpecialTreatments) {
        this.receiveSpecialTreatments = receiveSpecialTreatments;
    }

    public String getReceiveSpecialTreatmentsComments() {
        return receiveSpecialTreatmentsComments;
    }

    public void setReceiveSpecialTreatmentsComments(String receiveSpecialTreatmentsComments) {
        this.receiveSpecialTreatmentsComments = receiveSpecialTreatmentsComments;
    }

    public String getRequireSpecialProcedure() {
        return requireSpecialProcedure;
    }

    /**
     * Like every setter here, this replaces the value with no synchronization. An instance shared
     * across threads needs outside coordination for a write to be seen reliably by another thread.
     */
    public void setRequireSpecialProcedure(String requireSpecialProcedure) {
        this.requireSpecialProcedure = requireSpecialProcedure;
    }

    public String getRequireSpecialProcedureComments() {
        return requireSpecialProcedureComments;
    }

    /**
     * Setting this comment has no effect on the procedure answer it accompanies.
     */
    public void setRequireSpecialProcedureComments(String requireSpecialProcedureComments) {
        this.requireSpecialProcedureComments = requireSpecialProcedureComments;
    }

}
