/*
 * Holds one module's diagnostic record and turns it into display text. The buffer constructor
 * reads six shorts in a fixed order: local module type, local status, telemetry status, remote
 * module type, remote RIO id and remote status. If bytes remain, it hands the rest to a ModuleData
 * subclass chosen by the local type. The print methods turn status words into lists of alarm
 * names. Remote columns show N/A unless telemetry is enabled and the local type can have a remote
 * partner.
 */
package com.velnedex.rio.gui;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DiagnosticModule {
  private final static Logger logger = LogManager.getLogger(DiagnosticModule.class);

  /**
   * Masks tested by printLocalModuleStatus; status bits without a mask here produce no text.
   */
  private final static int MODULE_CONFIG_ERROR = 0x0080;
  private final static int MODULE_UNDEFINED_ERROR = 0x0040;
  private final static int MODULE_TYPE_PAIRING_ERROR = 0x0020;
  private final static int MODULE_VERIFY_PAIRING_ERROR = 0x0010;
  private final static int MODULE_MULTI_PAIRING_ERROR = 0x0008;
  private final static int MODULE_MULTIPATH_ERROR = 0x0004;
  private final static int MODULE_FAIL_SAFE = 0x0001;

  /**
   * Masks tested by printRemoteRioStatus against the remote RIO status word.
   */
  private final static int ALARM_GROUP_6 = 0x0020;
  private final static int ALARM_GROUP_5 = 0x0010;
  private final static int ALARM_GROUP_4 = 0x0008;
  private final static int ALARM_GROUP_3 = 0x0004;
  private final static int ALARM_GROUP_2 = 0x0002;
  private final static int ALARM_GROUP_1 = 0x0001;

  /**
   * Order matters: the buffer constructor maps the wire value to a type by ordinal, so 0 is NONE,
   * 3 is DO8 and 11 is ESD_MASTER; getTelemetryModuleType also needs each name to exist in
   * LocalDiagnosticsModule.ModuleTypes.
   */
  public enum ModuleTypes {
    NONE, VIRTUAL, DI8, DO8, AI4, AO4, PI4, COMBO, COMBO_OUT, COMBO_IN, COMBO_IN_WO_BC, ESD_MASTER, ESD_REMOTE
  };

  private Integer address;
  private ModuleTypes localModuleType;
  private Integer localModuleStatus;
  private Integer telemetryStatus;
  private ModuleTypes remoteModuleType;
  private Integer remoteRioId;
  private Integer remoteRioStatus;
  private ModuleData ioValues;

  public DiagnosticModule(Integer address) {
    this.address = address;
    localModuleType = ModuleTypes.NONE;
    localModuleStatus = 0;
    telemetryStatus = 0;
    remoteModuleType = ModuleTypes.NONE;
    remoteRioId = 0;
    remoteRioStatus = 0;
    ioValues = new ModuleDataNone();
  }

  /**
   * Starts from the same defaults as the address-only constructor, so a short or bad buffer still
   * leaves a usable record.
   */
  public DiagnosticModule(Integer address, ByteBuffer buffer) {
    this.address = address;
    localModuleType = ModuleTypes.NONE;
    localModuleStatus = 0;
    telemetryStatus = 0;
    remoteModuleType = ModuleTypes.NONE;
    remoteRioId = 0;
    remoteRioStatus = 0;
    ioValues = new ModuleDataNone();

    // Fields are assigned as they are read. On a buffer underflow or a type value outside 0 to 12,
    // the exception is only logged: fields already decoded keep their values and the rest stay at
    // defaults. For example, a four-byte buffer sets only the local type and local status.
    try {
      localModuleType = ModuleTypes.values()[buffer.getShort()];
      localModuleStatus = (int) buffer.getShort();
      telemetryStatus = (int) buffer.getShort();
      remoteModuleType = ModuleTypes.values()[buffer.getShort()];
      remoteRioId = (int) buffer.getShort();
      remoteRioStatus = (int) buffer.getShort();
      // With no bytes left after the header, ioValues stays ModuleDataNone; ESD master and remote
      // reuse the digital input and output layouts, and all four combo variants share one layout.
      if (buffer.remaining() > 0) {
        switch (localModuleType) {
        case ESD_MASTER:
        case DI8:
          ioValues = new ModuleDataDigitalInput(buffer);
          break;
        case ESD_REMOTE:
        case DO8:
          ioValues = new ModuleDataDigitalOutput(buffer);
          break;
        case AI4:
          ioValues = new ModuleDataAnalogInput(buffer);
          break;
        case AO4:
          ioValues = new ModuleDataAnalogOutput(buffer);
          break;
        case COMBO:
        case COMBO_OUT:
        case COMBO_IN:
        case COMBO_IN_WO_BC:
          ioValues = new ModuleDataCombo(buffer);
          break;
        case NONE:
        case VIRTUAL:
        case PI4:
        default:
          ioValues = new ModuleDataNone();
          break;
        }
      }
    } catch (Exception e) {
      logger.trace(e);
    }
  }

  public Integer getTelemetryStatus() {
    return telemetryStatus;
  }

  public void setTelemetryStatus(int status) {
    this.telemetryStatus = status;
  }

  public ModuleTypes getLocalModuleType() {
    return localModuleType;
  }

  public void setLocalModuleType(ModuleTypes t) {
    this.localModuleType = t;
  }

  public Integer getLocalModuleStatus() {
    return localModuleStatus;
  }

  public void setLocalModuleStatus(int localModuleStatus) {
    this.localModuleStatus = localModuleStatus;
  }

  public ModuleTypes getRemoteModuleType() {
    return remoteModuleType;
  }

  public void setRemoteModuleType(ModuleTypes remoteModuleType) {
    this.remoteModuleType = remoteModuleType;
  }

  public Integer getRemoteRioId() {
    return remoteRioId;
  }

  public void setRemoteRioId(int remoteRioId) {
    this.remoteRioId = remoteRioId;
  }

  public Integer getRemoteRioStatus() {
    return remoteRioStatus;
  }

  public void setRemoteRioStatus(int remoteRioStatus) {
    this.remoteRioStatus = remoteRioStatus;
  }

  public ModuleData getData() {
    return ioValues;
  }

  public void setData(ModuleData data) {
    ioValues = data;
  }

  /**
   * Shows the id only when telemetry status is 1 (Enabled) and the local type is not one of the
   * listed input-side or empty types; a remote type of NONE prints NONE instead of the id.
   */
  public String printRemoteId() {

    if (telemetryStatus.intValue() != 1) {
      return "N/A";
    }

    switch (localModuleType) {
    case DI8:
    case AI4:
    case COMBO_IN:
    case COMBO_IN_WO_BC:
    case PI4:
    case ESD_MASTER:
    case NONE:
      return "N/A";
    default:
      break;
    }

    if (remoteModuleType == ModuleTypes.NONE) {
      return "NONE";
    }

    return remoteRioId.toString();
  }

  /**
   * Codes 0 to 3 map to labels; any other value gives an empty string.
   */
  public String printTelemetryStatus() {
    switch (telemetryStatus) {
    case 0:
      return "No Telemetry";
    case 1:
      return "Enabled";
    case 2:
      return "Disabled";
    case 3:
      return "Not Supported";
    default:
      return "";
    }
  }

  /**
   * Each set bit adds its label, highest mask first; for example 0x0090 yields CONFIGURATION ERROR
   * then VERIFY PAIRING ERROR, and 0 yields an empty list.
   */
  public ArrayList<String> printLocalModuleStatus() {

    ArrayList<String> s = new ArrayList<String>();

    if ((localModuleStatus & MODULE_CONFIG_ERROR) != 0) {
      s.add("CONFIGURATION ERROR");
    }

    if ((localModuleStatus & MODULE_UNDEFINED_ERROR) != 0) {
      s.add("UNKNOWN ERROR");
    }

    if ((localModuleStatus & MODULE_TYPE_PAIRING_ERROR) != 0) {
      s.add("TYPE PAIRING ERROR");
    }

    if ((localModuleStatus & MODULE_VERIFY_PAIRING_ERROR) != 0) {
      s.add("VERIFY PAIRING ERROR");
    }

    if ((localModuleStatus & MODULE_MULTI_PAIRING_ERROR) != 0) {
      s.add("MULTI PAIRING ERROR");
    }

    if ((localModuleStatus & MODULE_MULTIPATH_ERROR) != 0) {
      s.add("MULTIPATH ERROR");
    }

    if ((localModuleStatus & MODULE_FAIL_SAFE) != 0) {
      s.add("FAILSAFE ACTIVE");
    }

    return s;
  }

  /**
   * Same scheme for the remote word: 0x0003 yields COM FAIL ALARM ACTIVE then REMOTE ALARM.
   */
  public ArrayList<String> printRemoteRioStatus() {
    ArrayList<String> s = new ArrayList<String>();

    if ((remoteRioStatus & ALARM_GROUP_6) != 0) {
      s.add("LOW VOLTAGE ALARM");
    }

    if ((remoteRioStatus & ALARM_GROUP_5) != 0) {
      s.add("CONFIGURATION ERROR");
    }

    if ((remoteRioStatus & ALARM_GROUP_4) != 0) {
      s.add("TELEMETRY ERROR");
    }

    if ((remoteRioStatus & ALARM_GROUP_3) != 0) {
      s.add("FAILSAFE ACTIVE");
    }

    if ((remoteRioStatus & ALARM_GROUP_2) != 0) {
      s.add("COM FAIL ALARM ACTIVE");
    }

    if ((remoteRioStatus & ALARM_GROUP_1) != 0) {
      s.add("REMOTE ALARM");
    }

    return s;
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  private String printModuleType(int address, ModuleTypes moduleType) {
    // Addresses above 10 rename combo types for ESD use: COMBO_OUT prints COMBO ESD REMOTE at
    // address 11 but COMBO OUT at address 10. COMBO_IN_WO_BC prints COMBO IN at any address, and
    // other types print their enum name.
    switch (moduleType) {
    case COMBO_OUT:
      if (address > 10) {
        return "COMBO ESD REMOTE";
      }
      return "COMBO OUT";
    case COMBO_IN:
      if (address > 10) {
        return "COMBO ESD MASTER";
      }
      return "COMBO IN";
    case COMBO_IN_WO_BC:
      return "COMBO IN";
    default:
      return moduleType.toString();
    }
  }

  public String printLocalModuletype() {
    return printModuleType(address, localModuleType);
  }

  public String printRemoteModuletype() {

    // Same gating as printRemoteId but without the NONE check, so a remote type of NONE prints its
    // enum name.
    if (telemetryStatus.intValue() != 1) {
      return "N/A";
    }

    switch (localModuleType) {
    case DI8:
    case AI4:
    case COMBO_IN:
    case COMBO_IN_WO_BC:
    case PI4:
    case ESD_MASTER:
    case NONE:
      return "N/A";
    default:
      break;
    }

    return printModuleType(address, remoteModuleType);
  }

  /**
   * The telemetry type of the local module, by the mapping that LocalDiagnosticsModule holds.
   */
  public TelemetryModule.TelemetryModuleType getTelemetryModuleType() {
    // valueOf throws IllegalArgumentException when the name has no match in the other enum.
    LocalDiagnosticsModule module = new LocalDiagnosticsModule();
    module.setLocalModuleType(LocalDiagnosticsModule.ModuleTypes.valueOf(localModuleType.name()));
    return module.getTelemetryModuleType();
  }

  public String printAddress() {
    return Integer.toString(address);
  }

  public ArrayList<String> printIoState() {
    // Delegates to the ModuleData chosen at decode time or set through setData.
    return ioValues.printValues();
  }

}
