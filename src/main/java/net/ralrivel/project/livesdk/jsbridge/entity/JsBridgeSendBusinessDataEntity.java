package net.ralrivel.project.livesdk.jsbridge.entity;

import java.io.Serializable;

/**
 * @Description 所有发送给js的Data统一继承于此
 */
public class JsBridgeSendBusinessDataEntity implements Serializable {


}
