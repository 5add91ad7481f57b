/*
 * An empty model with a no-argument constructor and no fields.
 */
package es.lorroto.model;

public class Meta
{

    public Meta()
    {
    }

}
