{"node":[{"id":"7000002","title":"Nursery Rhymes 2","nodetype":"playlist","node":[
 {"id":"v204","title":"Row Your Boat","nodetype":"video","imgDefaultId":"yt204","duration":"2:30"},
 {"id":"v205","title":"Old MacDonald","nodetype":"video","imgDefaultId":"yt205","duration":"2:45"}]}]}
