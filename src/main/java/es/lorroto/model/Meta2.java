package es.lorroto.model;

public class Meta2
{

    public Meta2()
    {
    }

}
