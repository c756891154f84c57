/*
 * Common Serializable root of the SDK entities, so every subclass can be written with Java
 * serialization.
 */
package net.ralrivel.project.livesdk.entity;

import java.io.Serializable;

public class LiveBaseEntity implements Serializable
{
    public LiveBaseEntity()
    {

    }
}
