package engine;

/**
 * Stand-in for the maker's library constants: imported by EvneVel, nothing of it used.
 */
public class AppMapperConstant
{
}
